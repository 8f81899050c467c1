/*
 * Lists the files in ImageEdit.folder(), newest first, in the shared images list. onCreate only
 * sets up the toolbar and a two-column grid. onResume rebuilds the list and sets a new
 * ImageAdapter each time, so the grid always shows what the folder holds now. ImageAdapter puts
 * each file into a FrameAdapter.Holder cell and opens ImageViewer with the file's absolute path as
 * the "saved" extra.
 */
package com.lanvoza.abstractphotoeffects;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.app.helpers.FrameAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The images saved in the app's picture folder, newest first, in a two-column grid. A tap opens
 * one in ImageViewer.
 */
public class SavedFiles extends AppCompatActivity {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    /**
     * Filled by onResume and read by ImageAdapter; a grid position is used directly as an index
     * into this list.
     */
    public List<File> images = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savedfiles);
        toolbar = findViewById(R.id.mToolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(SavedFiles.this, 2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listed again on each return, so an image deleted in ImageViewer is gone.
        images.clear();
        // listFiles returns null when the folder is missing or can't be read, for example before
        // the first save; the grid is then empty.
        File[] files = ImageEdit.folder().listFiles();
        if (files != null) {
            images.addAll(Arrays.asList(files));
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are reversed so that later modification times come first: a file
                // changed at 2000 ms sorts before one changed at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // A new adapter is set instead of notifying the old one, so every cell binds again against
        // the rebuilt list.
        recyclerView.setAdapter(new ImageAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public class ImageAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {
        @Override
        public FrameAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses FrameAdapter's holder and the grid_item layout, which only need an ImageView
            // with the id image.
            return new FrameAdapter.Holder(LayoutInflater.from(SavedFiles.this).inflate(R.layout.grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FrameAdapter.Holder holder, int position) {
            final String path = images.get(position).getAbsolutePath();
            // The path is held in a final local, so each cell's click listener opens its own file
            // even after the cell is rebound.
            Glide.with(SavedFiles.this).load("file://" + path).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the "saved" extra is sent here, with no "crea". The viewer tests show
                    // that a delete then just closes the viewer and returns here, where onResume
                    // lists the folder again.
                    startActivity(new Intent(SavedFiles.this, ImageViewer.class).putExtra("saved", path));
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
