/*
 * Runs ImageEdit under Robolectric with native graphics, so bitmaps really decode, draw and
 * compress. The first test saves a solid blue 200×200 photo under frame_1_icon. It then checks the
 * ImageViewer intent that was started, the media scan request and the pixels of the written file.
 * The second test opens the screen without an image.
 */
package com.lanvoza.abstractphotoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import core.app.helpers.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {
    @Test
    public void saveWritesPhotoWithFrameAndOpensIt() throws Exception {
        File photo = MainActivityTest.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg"), 200, 200, Color.BLUE);
        AppState.frame = R.mipmap.frame_1_icon;
        ImageEdit edit = Robolectric.buildActivity(ImageEdit.class,
                new Intent().putExtra("image", Uri.fromFile(photo))).setup().get();
        edit.findViewById(R.id.save).performClick();

        Intent viewer = shadowOf(edit).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertNotNull(viewer.getStringExtra("crea"));
        String path = viewer.getStringExtra("saved");
        assertEquals(ImageEdit.folder(), new File(path).getParentFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Pixel (4, 100) lies in the frame's border and (100, 100) in the middle of the photo. The
        // loose thresholds allow for JPEG compression twice, once at quality 100 when the input is
        // made and once at 95 on save. The border is expected to be covered by the frame, and the
        // middle to stay the photo's blue.
        int border = saved.getPixel(4, 100);
        int middle = saved.getPixel(100, 100);
        assertTrue(Color.red(border) > 180 && Color.blue(border) < 80);
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);
    }

    @Test
    public void withoutImageItTellsAndCloses() {
        // Without an "image" extra, onCreate shows the no_image toast and finishes before any view
        // is filled.
        ImageEdit edit = Robolectric.buildActivity(ImageEdit.class, new Intent()).setup().get();
        assertEquals(edit.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }
}
