/*
 * Covers MainActivity's home flow under Robolectric: the frame grid and permission request, the
 * gallery pick, the crop through UCropActivity and the hand-off to ImageEdit. It also covers the
 * menu, the privacy page and the exit dialog. launch builds a fresh activity before each test and
 * idles the main looper. The static picture helper writes a solid-color JPEG, and ImageEditTest
 * and ImageViewerTest also use it to make their input files.
 */
package com.lanvoza.abstractphotoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import core.app.helpers.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
        // Runs work the activity posted during setup before any test looks at its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes a picture file, as the camera or the gallery would hold it. */
    static File picture(File file, int width, int height, int color) throws Exception {
        // A solid fill saved as JPEG at quality 100 keeps the color close but not exact, so
        // callers compare channels loosely.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Parent folders are made first, because a target such as ImageEdit.folder() may not exist
        // yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void gridShowsTwentyFramesAndATapAsksForStorage() {
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Twenty frames are expected, and the child at index 1 is expected to hold frame_2_icon.
        assertEquals(20, grid.getAdapter().getItemCount());
        grid.getChildAt(1).performClick();
        assertEquals(R.mipmap.frame_2_icon, AppState.frame);
        // The tap requests READ_EXTERNAL_STORAGE with request code 141, the code FrameAdapter
        // uses.
        assertEquals(141, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void refusedPermissionAsksForIt() {
        // A denial of request 141 shows a toast and starts nothing, so the user stays on the grid.
        activity.onRequestPermissionsResult(141, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please give Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadow.getNextStartedActivity());
    }

    @Test
    public void pickCropAndEdit() throws Exception {
        // The permission is granted both to the application and in the callback result, as on a
        // device where the user allowed it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(141, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick uses request code 200 and targets the external images table.
        assertEquals(200, pick.requestCode);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        Uri picked = Uri.fromFile(picture(new File(activity.getCacheDir(), "picked.jpg"), 60, 40, Color.BLUE));
        // Sending the picked Uri back as the pick result makes the activity start UCrop with that
        // Uri as its input.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // Running UCropActivity itself produces a real cropped file, and the activity ends with
        // RESULT_OK.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent cropped = shadowOf(cropper).getResultIntent();
        Uri output = UCrop.getOutput(cropped);
        try (FileInputStream in = new FileInputStream(output.getPath())) {
            // 0xFF 0xD8 are the first two bytes of any JPEG file, so this checks that the crop
            // output is a JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        // Returning the crop result passes UCrop's output Uri to ImageEdit as the "image" extra
        // that ImageEdit.onCreate reads.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(ImageEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(output, edit.getParcelableExtra("image"));
    }

    @Test
    public void cropErrorShowsItsMessage() {
        // UCrop carries the failure as a Throwable under EXTRA_ERROR, and the activity shows that
        // Throwable's message in a toast.
        Intent error = new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("Can't crop"));
        activity.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, error);
        assertEquals("Can't crop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensItsScreens() {
        // Each menu action starts one screen: download opens SavedFiles, rate opens the app's own
        // store page and privacy opens Privay.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        assertEquals(SavedFiles.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rateus));
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lanvoza.abstractphotoeffects", store.getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_privacy));
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Privay.class.getName(), privacy.getComponent().getClassName());

        Privay page = Robolectric.buildActivity(Privay.class, privacy).setup().get();
        TextView text = page.findViewById(R.id.textView);
        // The privacy text must contain at least one clickable link span.
        assertTrue(((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length > 0);
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backAsksBeforeExit() {
        // Back does not close at once; it shows a confirmation dialog whose positive button sends
        // the user to the home screen and finishes the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure want to Exit?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog posts its button handling to the looper, so idle before checking what the
        // click did.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
