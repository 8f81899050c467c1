/*
 * Shows a cropped photo with the chosen frame over it and, on Save, flattens the two into one
 * JPEG. onCreate takes the photo's Uri from the "image" extra and the frame's drawable id from the
 * shared AppState.frame, so a frame must be chosen before this screen opens. save reopens that
 * Uri, paints the frame over a mutable copy of the photo, writes the file into folder(), asks the
 * media scanner to index it, and passes the absolute path to ImageViewer.
 */
package com.lanvoza.abstractphotoeffects;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import core.app.helpers.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the cropped photo (Uri from the "image" extra) with the chosen frame over it. Save draws
 * both into one JPEG in the app's picture folder and opens it in ImageViewer.
 */
public class ImageEdit extends AppCompatActivity {
    public Toolbar toolbar;
    public Uri imageUri;

    /** The app's picture folder: ImageEdit saves into it and SavedFiles lists it. */
    public static File folder() {
        // Built again on each call from the public Pictures directory; the folder may not exist
        // yet, so save calls mkdirs first and SavedFiles copes with a null listing.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AbstractPhotoEffects");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageedit);
        toolbar = findViewById(R.id.mToolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        imageUri = getIntent().getParcelableExtra("image");
        // Null when the extra is absent; finishing and returning before any view is filled means
        // save never runs with a null imageUri.
        if (imageUri == null) {
            Toast.makeText(ImageEdit.this, R.string.no_image, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.photo)).setImageURI(imageUri);
        ((ImageView) findViewById(R.id.frame)).setImageResource(AppState.frame);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Draws photo and frame into one bitmap, saves it as a JPEG, indexes it and opens it. */
    public void save() {
        try {
            Bitmap photo;
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                photo = BitmapFactory.decodeStream(in);
            }
            // Copying with mutable set to true gives a bitmap a Canvas can draw on, since a
            // decoded bitmap need not be mutable. If decoding failed, photo is null, this line
            // throws, and the catch below reports it.
            Bitmap edited = photo.copy(Bitmap.Config.ARGB_8888, true);
            Drawable frame = ContextCompat.getDrawable(this, AppState.frame);
            // The frame is stretched to the photo's full size: a 200×200 photo gets a 200×200
            // frame, whatever size the drawable has.
            frame.setBounds(0, 0, edited.getWidth(), edited.getHeight());
            frame.draw(new Canvas(edited));
            File folder = folder();
            // The result of mkdirs is ignored; if the folder can't be made, the FileOutputStream
            // below throws and the toast reports it.
            folder.mkdirs();
            // Each name is IMG_ followed by the current time in milliseconds.
            File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 95 out of 100; JPEG stores no alpha channel, so the saved file is fully
                // opaque.
                edited.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            // Indexing lets gallery apps list the file. With a null callback the scan is not
            // awaited, so ImageViewer may open before the scan ends.
            MediaScannerConnection.scanFile(ImageEdit.this, new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);
            Intent intent = new Intent(ImageEdit.this, ImageViewer.class);
            intent.putExtra("saved", file.getAbsolutePath());
            // The "crea" extra tells the viewer it was opened from the editor; the viewer tests
            // show that a delete then goes back to MainActivity instead of only closing.
            intent.putExtra("crea", "edit");
            startActivity(intent);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(ImageEdit.this, "Can't save: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen and returns to the activity that started it; the call
        // still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
