/*
 * Writes two small JPEGs into ImageEdit.folder(), backdates one, and opens SavedFiles to check
 * that its grid lists them newest first. Tapping a cell must start ImageViewer with that file's
 * absolute path under "saved" and no "crea" extra.
 */
package com.lanvoza.abstractphotoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedFilesTest {
    @Test
    public void listsSavedImagesNewestFirstAndOpensOne() throws Exception {
        File older = MainActivityTest.picture(new File(ImageEdit.folder(), "IMG_1.jpg"), 40, 40, Color.RED);
        File newer = MainActivityTest.picture(new File(ImageEdit.folder(), "IMG_2.jpg"), 40, 40, Color.BLUE);
        // Backdating by 60000 ms keeps the order clear even if both files were written within the
        // same clock tick.
        older.setLastModified(newer.lastModified() - 60000);
        SavedFiles screen = Robolectric.buildActivity(SavedFiles.class).setup().get();
        // Runs the posted work so the RecyclerView lays out its cells, which getChildAt needs.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());

        // With the newest first, cell 1 holds the older file.
        grid.getChildAt(1).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), viewer.getStringExtra("saved"));
        assertNull(viewer.getStringExtra("crea"));
        grid.getChildAt(0).performClick();
        assertEquals(newer.getAbsolutePath(), shadowOf(screen).getNextStartedActivity().getStringExtra("saved"));
    }
}
