/*
 * Runs ImageViewer on a saved file and covers its share grid, delete and promoted-apps request.
 * setUp sends every app request to a local MockWebServer by replacing ApiClient.httpClient with a
 * client whose interceptor rewrites scheme, host and port. It also clears ApiClient.retrofit so
 * the viewer builds it again around that client. It writes an 80×60 green saved.jpg into
 * ImageEdit.folder() and registers two installed packages for the share grid. Tests queue the
 * server's answer before launching, because the viewer requests icons as it opens whenever a
 * network is available.
 */
package com.lanvoza.abstractphotoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.app.helpers.ads.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {
    private final MockWebServer server = new MockWebServer();
    private File saved;

    @Before
    public void setUp() throws Exception {
        // The promoted-apps server's stand-in: the app's requests are sent to it on 127.0.0.1.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Cleared so the viewer can't reuse a Retrofit built around an earlier test's client and
        // port.
        ApiClient.retrofit = null;
        // Path and query are kept and only scheme, host and port change, so a request for /apps/
        // on any host reaches this server as /apps/.
        ApiClient.httpClient = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(server.getPort()).build())
                .build())).build();
        // As on a device, the public Pictures folder lies in external storage.
        ShadowEnvironment.setExternalStorageDirectory(ImageEdit.folder().getParentFile().getParentFile().toPath());
        // Its absolute path is the "saved" extra in every launch and appears as saved.jpg in the
        // expected share Uri.
        saved = MainActivityTest.picture(new File(ImageEdit.folder(), "saved.jpg"), 80, 60, Color.GREEN);
        // These two are the share targets the grid shows before "more"; the grid lists them in the
        // opposite order to this registration.
        installed("com.twitter.android");
        installed("com.whatsapp");
    }

    @After
    public void tearDown() throws Exception {
        // Shutting the server down and nulling both statics keeps this test's client and port out
        // of later tests.
        server.shutdown();
        ApiClient.httpClient = null;
        ApiClient.retrofit = null;
    }

    /** The device's media index: one row per file path. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static so the test can fill it without a reference to the provider instance;
         * deleteRemovesTheMediaRow adds the saved path before launching.
         */
        static final Set<String> paths = new HashSet<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Returns 1 only when all three match: a delete on the external files Uri with
            // "_data=?" and the saved path returns 1 and empties paths, and a second identical
            // call returns 0.
            return uri.equals(MediaStore.Files.getContentUri("external")) && where.equals("_data=?") && paths.remove(args[0]) ? 1 : 0;
        }
    }

    /**
     * A bare PackageInfo with only a package name is enough for the shadow package manager to
     * count that package as installed.
     */
    private static void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Passing null for crea stores the key with a null value, which getStringExtra reads the same
     * way as an absent extra.
     */
    private ImageViewer launch(String crea) {
        Intent intent = new Intent().putExtra("saved", saved.getAbsolutePath()).putExtra("crea", crea);
        return Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s at most). Each round it runs pending
     * main-looper work, so callbacks posted from background threads get delivered. It returns
     * without error on timeout, and the caller's own assertion then fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Clicks the cell at position through the grid's item listener and checks the result: a
     * chooser wrapping ACTION_SEND for image/jpeg, with the saved file's FileProvider Uri as both
     * its data and EXTRA_STREAM. It returns the inner intent so the caller can check the target
     * package.
     */
    private static Intent shareTap(ImageViewer viewer, int position) {
        GridView grid = viewer.findViewById(R.id.share_grid);
        // The cell view comes straight from the adapter, and the id passed equals the position, as
        // ShareAdapter.getItemId returns.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.parse("content://com.lanvoza.abstractphotoeffects.fileProvider/saved/AbstractPhotoEffects/saved.jpg"), share.getData());
        assertEquals(share.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        return share;
    }

    @Test
    public void showsImageAndSharesIt() throws Exception {
        // The viewer's launch request needs a queued answer; a 404 gives it an error instead of
        // leaving it blocked on an empty queue.
        server.enqueue(new MockResponse().setResponseCode(404));
        ImageViewer viewer = launch(null);
        ImageView image = viewer.findViewById(R.id.savedimage);
        // The image may arrive after launch, so poll before asserting.
        waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());

        GridView grid = viewer.findViewById(R.id.share_grid);
        // Two installed targets plus the final "more" entry.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("com.whatsapp", grid.getAdapter().getItem(0));
        assertEquals("com.twitter.android", grid.getAdapter().getItem(1));
        assertEquals("more", grid.getAdapter().getItem(2));
        // Tapping an app cell aims the share at that package; tapping "more" leaves the package
        // null, so the chooser offers every matching app.
        assertEquals("com.twitter.android", shareTap(viewer, 1).getPackage());
        assertNull(shareTap(viewer, 2).getPackage());

        viewer.findViewById(R.id.savedfiles).performClick();
        assertEquals(SavedFiles.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheMediaRow() throws Exception {
        // Registered under the MediaStore authority so the viewer's delete of the media row
        // reaches MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        MediaRows.paths.add(saved.getAbsolutePath());
        server.enqueue(new MockResponse().setResponseCode(404));
        // Opened as if from the editor: delete removes the media row and starts MainActivity with
        // a "noadd" extra instead of only closing.
        ImageViewer fromEditor = launch("edit");
        fromEditor.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        assertTrue(MediaRows.paths.isEmpty());
        Intent home = shadowOf(fromEditor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("noadd", home.getStringExtra("noadd"));

        // Each launch sends its own icons request, so another answer must be queued.
        server.enqueue(new MockResponse().setResponseCode(404));
        // Opened as if from the saved list: delete just finishes and starts nothing, which goes
        // back to SavedFiles.
        ImageViewer fromList = launch(null);
        fromList.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        assertTrue(fromList.isFinishing());
        assertNull(shadowOf(fromList).getNextStartedActivity());
    }

    @Test
    public void iconsFromServerLeaveOutInstalledApps() throws Exception {
        // Three apps, one of them installed in setUp; the grid is expected to keep only the other
        // two.
        server.enqueue(new MockResponse().setBody("{\"items\":[{\"packageName\":\"com.whatsapp\",\"name\":\"Chat\"},"
                + "{\"packageName\":\"com.example.one\",\"name\":\"One\"},{\"packageName\":\"com.example.two\",\"name\":\"Two\"}]}"));
        ImageViewer viewer = launch(null);
        RecyclerView icons = viewer.findViewById(R.id.recycleadd);
        waitFor(() -> icons.getAdapter() != null);
        // The interceptor rewrote only scheme, host and port, so this is the path the viewer asked
        // for.
        assertEquals("/apps/", server.takeRequest().getPath());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.relativeads).getVisibility());
        assertEquals(2, icons.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) icons.getLayoutManager()).getSpanCount());
        // Child views exist only after layout, which the looper idling inside waitFor lets happen.
        waitFor(() -> icons.getChildCount() == 2);
        assertEquals("One", ((TextView) icons.getChildAt(0).findViewById(R.id.t)).getText().toString());
        // The second child is com.example.two, so the server's order is kept after the installed
        // app is dropped.
        icons.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.two", shadowOf(viewer).getNextStartedActivity().getDataString());
    }

    @Test
    public void serverFailureLeavesIconsEmpty() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        ImageViewer viewer = launch(null);
        // takeRequest blocks until the request has arrived. waitFor(() -> false) then spends its
        // full 5 s so any late callback runs before the null check.
        server.takeRequest();
        waitFor(() -> false);
        assertNull(((RecyclerView) viewer.findViewById(R.id.recycleadd)).getAdapter());
    }

    @Test
    public void noNetworkNoRequest() {
        // With no active network, NetworkChecker returns false, so the viewer hides the
        // promoted-apps area and never calls the server; nothing is queued because no request is
        // expected.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ImageViewer viewer = launch(null);
        assertEquals(View.GONE, viewer.findViewById(R.id.relativeads).getVisibility());
        assertEquals(0, server.getRequestCount());
    }
}
