/*
 * Home screen that shows a two-column grid of twenty frame thumbnails with a banner ad and drives
 * picking and cropping an image. A gallery pick returns under request code 200: the image URI is
 * resolved and checked for read access, then stored in AppState.pickedUri and passed to
 * UCropActivity with a new temp file under DCIM/Camera as the output. A successful crop returns
 * under UCrop.REQUEST_CROP and opens ImageEdit with the cropped URI. The menu opens saved files,
 * the store listing or the privacy page, and back asks for confirmation before leaving to the
 * launcher.
 */
package com.lanvoza.abstractphotoeffects;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.app.helpers.AppState;
import core.app.helpers.FrameAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MainActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public FrameAdapter frameAdapter;
    public AdView adView;
    /**
     * Mipmap resources for the twenty frame thumbnails, in display order; FrameAdapter receives
     * this array as it is.
     */
    public int[] frameIcons=new int[]{
            R.mipmap.frame_1_icon,R.mipmap.frame_2_icon,R.mipmap.frame_3_icon,R.mipmap.frame_4_icon,
            R.mipmap.frame_5_icon,R.mipmap.frame_6_icon,R.mipmap.frame_7_icon,R.mipmap.frame_8_icon,
            R.mipmap.frame_9_icon,R.mipmap.frame_10_icon,R.mipmap.frame_11_icon,R.mipmap.frame_12_icon,
            R.mipmap.frame_13_icon,R.mipmap.frame_14_icon,R.mipmap.frame_15_icon,R.mipmap.frame_16_icon,
            R.mipmap.frame_17_icon,R.mipmap.frame_18_icon,R.mipmap.frame_19_icon,R.mipmap.frame_20_icon,
    };
    /**
     * Static, so the last resolved image URI outlives this instance. It is set on every
     * request-200 result, even when cropping waits for permission.
     */
    public static Uri pendingImageUri;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestWindowFeature has to run before setContentView; a failure here is printed and
            // the layout still loads.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        recyclerView=findViewById(R.id.recyclerview);
        /**
         * Initialising Adds Process
         */
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        recyclerView.setHasFixedSize(true);
        // Up to 40 off-screen item views are cached, more than the twenty frames, so items
        // scrolled away keep their views.
        recyclerView.setItemViewCacheSize(40);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 2));
        frameAdapter=new FrameAdapter(MainActivity.this,frameIcons);
        recyclerView.setAdapter(frameAdapter);



    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before exiting; Cancel does nothing beyond the dialog's default
        // dismissal.
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_Light_Dialog_Alert);
        builder.setMessage("Are you sure want to Exit?");
        DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Exit brings the launcher to the front and then finishes this activity.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                finish();
            }
        };

        builder.setPositiveButton("Exit", exitListener);

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        };

        builder.setNegativeButton("Cancel", cancelListener);

        AlertDialog dialog = builder.create();
        dialog.show();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_love, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_download) {
            startActivity(new Intent(MainActivity.this,SavedFiles.class));
        }
        if (id == R.id.action_rateus) {
            try {
                // The market: scheme targets the store app; if no activity handles it, the
                // ActivityNotFoundException falls back to the web listing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        }

        if (id == R.id.action_privacy) {
            startActivity(new Intent(MainActivity.this, Privay.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // This block only checks the crop output and logs it; the move to ImageEdit happens in the
        // later REQUEST_CROP block.
        if (requestCode == UCrop.REQUEST_CROP) {
            try {
                if (result != null) {
                    final Uri resultUri = UCrop.getOutput(result);
                    if (resultUri != null) {
                        Log.d("result",""+resultUri);
                    } else {
                        Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no result Intent, showCropError shows its generic message.
                    showCropError(result);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }

        // Checked by result code alone, independent of the request code.
        if (resultCode == UCrop.RESULT_ERROR) {
            showCropError(result);
        }

        // 200 is the gallery pick request, as launched in onRequestPermissionsResult.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            pendingImageUri = resolveImageUri(result);
            boolean permissionRequested = false;
            // On API 23+ without read permission, an unreadable URI triggers a permission request,
            // and cropping is not started now.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (isUriInaccessible(pendingImageUri)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    permissionRequested = true;
                }
            }
            if (!permissionRequested) {
                AppState.pickedUri=pendingImageUri;
                // Cropping needs the result Intent; when it is null (the camera case in
                // resolveImageUri), no crop is started.
                if(result!=null){
                    // createTempFile adds a random number between the prefix and the suffix,
                    // giving names of the form JPEG_<millis>_<random>.jpg.
                    String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
                    File storageDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DCIM), "Camera");
                    File image = null;
                    // The mkdirs result is ignored; if the directory is still missing,
                    // createTempFile throws, and the error toast ends the method.
                    storageDir.mkdirs();
                    try {
                        image = File.createTempFile(
                                imageFileName,  /* prefix */
                                ".jpg",         /* suffix */
                                storageDir      /* directory */
                        );
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The crop writes its output to this new file in the public DCIM/Camera
                    // folder.
                    Uri destinationUri = Uri.fromFile(image);
                    Uri sourceUri = pendingImageUri;

                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putParcelable(UCrop.EXTRA_INPUT_URI, sourceUri);
                    b.putParcelable(UCrop.EXTRA_OUTPUT_URI, destinationUri);

                    // UCropActivity is started directly with the input and output URIs in its
                    // extras, and its result returns under UCrop.REQUEST_CROP.
                    intent.setClass(MainActivity.this, UCropActivity.class);
                    intent.putExtras(b);

                    // this intent's for cropping the image
                    startActivityForResult(intent, UCrop.REQUEST_CROP);
                }
            }
        }
        // A successful crop opens ImageEdit with the output URI under "image".
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && result!=null) {
            final Uri resultUri = UCrop.getOutput(result);
            Intent intent = new Intent(MainActivity.this, ImageEdit.class);
            intent.putExtra("image",resultUri);
            startActivity(intent);
        }

    }

    public Uri resolveImageUri(Intent result) {
        // No result or no data counts as the camera case, as does an ACTION_IMAGE_CAPTURE action.
        // In that case the image is taken from pickImageResult.jpeg in the external cache dir, and
        // null is returned if that dir is unavailable; otherwise the Intent's data URI is
        // returned.
        boolean isCamera;
        if (result != null && result.getData() != null) {
            String action = result.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            isCamera =true;
        }
        Uri sourceUri = null;
        if (isCamera) {
            File directory = MainActivity.this.getExternalCacheDir();
            if (directory != null) {
                sourceUri = Uri.fromFile(new File(directory.getPath(), "pickImageResult.jpeg"));
            }
        } else {
            sourceUri = result.getData();
        }

        return sourceUri;
    }

    /**
     * Returns true only when opening the stream fails with a FileNotFoundException caused by an
     * ErrnoException, meaning an OS-level error; success and every other failure give false.
     * NewApi is suppressed because ErrnoException exists only from API 21.
     */
    @SuppressLint("NewApi")
    public boolean isUriInaccessible(Uri uri) {
        try {
            getContentResolver().openInputStream(uri).close();
        } catch (FileNotFoundException e) {
            return e.getCause() instanceof ErrnoException;
        } catch (Exception e) {

        }
        return false;
    }


    public final void showCropError(Intent data) {
        // UCrop stores the error Throwable under EXTRA_ERROR. No data means no Throwable.
        final Throwable cropError = data == null ? null : (Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR);
        if (cropError != null) {
            Log.e("Tag", "handleCropError: ", cropError);
            Toast.makeText(MainActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MainActivity.this, "Unexpected Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This method acts only on request code 141. A grant starts the gallery pick, whose result
        // arrives under request code 200. grantResults can be empty when the request is
        // interrupted, hence the length check.
        if (requestCode ==141) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 200);
            }

            else {

                Toast.makeText(MainActivity.this, "Please give Permission", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
