/*
 * Shows a saved image and lets the user share it to an installed app, delete it, or open the
 * saved-files screen, with a banner ad and a grid of promoted icons. onCreate reads the image path
 * from the "saved" extra. It builds the share grid from the known package names that
 * isAppInstalled finds, then appends a "more" entry that opens the system chooser. When the
 * network is up, loadIcons fetches an icon list through Retrofit, drops entries whose package is
 * installed, stores the rest in AppState.icons and shows them two per row. Deleting removes the
 * MediaStore entry for the path, then either starts MainActivity or finishes, depending on whether
 * the "crea" extra was present.
 */
package com.lanvoza.abstractphotoeffects;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.app.helpers.ads.ApiClient;
import core.app.helpers.ads.ApiInterceptor;
import core.app.helpers.ads.IconAdapter;
import core.app.helpers.ads.IconResponse;
import core.app.helpers.AppState;
import core.app.helpers.NetworkChecker;
import core.app.helpers.ShareAdapter;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanvoza.abstractphotoeffects.adds.ApiService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ImageViewer extends AppCompatActivity {

    /**
     * Package names of the share targets in display order. onCreate fills this list and always
     * ends it with the literal "more", and the click handler compares the tapped cell's text
     * against that literal.
     */
    public ArrayList<String> shareTargets=new ArrayList<>();
    public ShareAdapter shareAdapter;
    public GridView shareGrid;
    public ImageView savedImage;
    /**
     * File system path read from the "saved" extra; the image view, both share branches and
     * deletion all build on it.
     */
    public String savedPath;
    /**
     * Value of the "crea" extra. Only whether it is null matters: after deletion it chooses
     * between starting MainActivity and finishing.
     */
    public String creationSource;
    public RecyclerView recyclerView;
    public IconAdapter iconAdapter;
    /**
     * Icons whose package is not installed; after a successful fetch this is the same list object
     * as allIcons.
     */
    public List<IconResponse.IconItem> notInstalledIcons;
    public List<IconResponse.IconItem> allIcons;
    public Toolbar toolbar;
    public AdView adView;
    public NetworkChecker networkChecker;
    public RelativeLayout adsLayout;

    @Override
    public void onBackPressed() {
        // Back closes this screen with no further handling.
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewer);
        notInstalledIcons=new ArrayList<>();
        allIcons=new ArrayList<>();
        toolbar = findViewById(R.id.mToolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar was just called; the up arrow
        // arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        networkChecker=new NetworkChecker(this);
        recyclerView = findViewById(R.id.recycleadd);
        adsLayout = findViewById(R.id.relativeads);
        // Icon loading and showing the ad row run only when a network is reported available;
        // otherwise adsLayout keeps whatever visibility it already had.
        if(networkChecker.isNetworkAvailable()){
            try {
                loadIcons();
                adsLayout.setVisibility(View.VISIBLE);
            }
            catch (NullPointerException e){
                e.printStackTrace();
            }
        }

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Either extra may be absent, in which case getStringExtra returns null.
        savedPath=getIntent().getStringExtra("saved");
        creationSource=getIntent().getStringExtra("crea");
        shareGrid=findViewById(R.id.share_grid);
        Button savedFiles=findViewById(R.id.savedfiles);
        savedFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ImageViewer.this, SavedFiles.class));
            }
        });
        // Each check scans the whole installed-application list, so this makes seven scans; the
        // results decide which targets appear, always in this fixed order.
        boolean checkWhatsApp=isAppInstalled("com.whatsapp");
        boolean checkFacebook=isAppInstalled("com.facebook.katana");
        boolean checkInstagram=isAppInstalled("com.instagram.android");
        boolean checkTwitter=isAppInstalled("com.twitter.android");
        boolean checkSharechat=isAppInstalled("in.mohalla.sharechat");
        boolean checkBuzz=isAppInstalled("app.buzz.share");
        boolean checkHike=isAppInstalled("com.bsb.hike");


        if(checkWhatsApp){
            shareTargets.add("com.whatsapp");
        }
        if(checkFacebook){
            shareTargets.add("com.facebook.katana");
        }
        if(checkInstagram){
            shareTargets.add("com.instagram.android");
        }
        if(checkTwitter){
            shareTargets.add("com.twitter.android");
        }
        if(checkSharechat){
            shareTargets.add("in.mohalla.sharechat");
        }
        if(checkBuzz){
            shareTargets.add("app.buzz.share");
        }
        if(checkHike){
            shareTargets.add("com.bsb.hike");
        }
        // "more" is always the last entry; for example, with two of the seven apps installed the
        // list is [first, second, "more"] and the grid has three cells.
        shareTargets.add("more");

        shareAdapter=new ShareAdapter(ImageViewer.this,shareTargets);
        shareGrid.setAdapter(shareAdapter);
        savedImage=findViewById(R.id.savedimage);
        if(savedPath!=null) {
            Glide.with(ImageViewer.this).load("file://" + savedPath).into(savedImage);
        }
        shareGrid.setOnTouchListener(new View.OnTouchListener() {
            // Swallow move events so the grid itself does not scroll
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consuming ACTION_MOVE stops the scroll, while down and up events still pass
                // through to the item click listener.
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                    return true;
                }
                else {
                    return false;
                }
            }
        });

        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell's R.id.t text holds either a package name or "more", and that text, not
                // the position, selects the branch.
                TextView share_text = view.findViewById(R.id.t);
                if(share_text.getText().toString().equals("more")){

                    // A plain ACTION_SEND with no package set, so the chooser lists every app that
                    // accepts image/jpeg.
                    File f = new File(savedPath);
                    Uri uri = Uri.fromFile(f);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setType("image/jpeg");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        File imageFile = new File(savedPath);
                        Uri photoURI = FileProvider.getUriForFile(ImageViewer.this,
                                "com.lanvoza.abstractphotoeffects.fileProvider", imageFile);

                        share.setDataAndType(photoURI, "image/jpeg");
                        share.putExtra(Intent.EXTRA_STREAM, photoURI);

                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
                    }
                    try {
                        // A failure to start the chooser is only printed.
                        startActivity(Intent.createChooser(share, "Select"));
                    }

                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                    Log.i("hello",""+share_text.getText().toString() );

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");

                    File f = new File(savedPath);
                    Uri uri = Uri.fromFile(f);
                    // setPackage limits the send to the tapped app, so the chooser lists only that
                    // app's matching activities.
                    share.setPackage(share_text.getText().toString());
                    share.putExtra(Intent.EXTRA_STREAM, uri);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        File imageFile = new File(savedPath);
                        Uri photoURI = FileProvider.getUriForFile(ImageViewer.this,
                                "com.lanvoza.abstractphotoeffects.fileProvider", imageFile);
                        share.setDataAndType(photoURI,"image/jpeg");
                        share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
                    }
                    try {
                        ImageViewer.this.startActivity(Intent.createChooser(share, "Select"));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    /**
     * Removes the MediaStore Files entry whose _data column equals the file's path; only content
     * resolver deletes are issued here, with no direct File.delete.
     */
    public void deleteMediaEntry(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            // The canonical form resolves "." and ".." segments and symbolic links; if resolving
            // throws IOException, the absolute path is used instead.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // If nothing matched the canonical path and the absolute path is spelled differently, a
        // second delete tries that spelling; when the two paths are equal, a single attempt is
        // made.
        if (contentResolver.delete(uri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both branches delete and show the toast; they differ only in what happens next.
        if (id == R.id.action_delete) {
            // When the "crea" extra is present, MainActivity is started with the "noadd" extra;
            // otherwise this screen closes and returns to the caller.
            if(creationSource!=null){
                deleteMediaEntry(getContentResolver(),new File(savedPath));
                Toast.makeText(ImageViewer.this, "Image Deleted",Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(ImageViewer.this,MainActivity.class);
                intent.putExtra("noadd","noadd");
                startActivity(intent);
            }
            else {
                deleteMediaEntry(getContentResolver(),new File(savedPath));
                Toast.makeText(ImageViewer.this, "Image Deleted",Toast.LENGTH_SHORT).show();
                finish();


            }

        }
        // The toolbar up arrow closes the screen, as back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     *
     * Checking for app installation
     *
     */
    public boolean isAppInstalled(String packageName) {
        // Linear scan over getInstalledApplications with flags 0, comparing package names exactly.
        // A null name yields false because equals(null) is false.
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(packageName)) return true;
        }
        return false;
    }
    /**
     *
     * Loading Adds from the server over here
     *
     *
     */

    public final void loadIcons() {
        // The OkHttp client and the Retrofit instance live in static fields of ApiClient, so only
        // the first call builds them and every later call reuses them.
        if (ApiClient.httpClient == null) {
            final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // All three timeouts are 60 seconds. Interceptors run in the order they are added, so
            // the BODY-level logger, which logs full request and response bodies, runs before
            // ApiInterceptor.
            httpClient.connectTimeout(60L, TimeUnit.SECONDS);
            httpClient.readTimeout(60L, TimeUnit.SECONDS);
            httpClient.writeTimeout(60L, TimeUnit.SECONDS);

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logging);

            httpClient.addInterceptor(new ApiInterceptor());
            ApiClient.httpClient = httpClient.build();
        }

        if (ApiClient.retrofit == null) {
            ApiClient.retrofit = new Retrofit.Builder()
                    .baseUrl("https://backend.sample.example/apps/")
                    .client(ApiClient.httpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        final ApiService apiService = ApiClient.retrofit.create(ApiService.class);

        Call<IconResponse> call = apiService.getIcons("https://backend.sample.example/apps/");
        // Retrofit's enqueue runs the request in the background and on Android delivers onResponse
        // and onFailure on the main thread, so the views can be changed directly in them.
        call.enqueue(new Callback<IconResponse>() {
            @Override
            public void onResponse(Call<IconResponse> call, Response<IconResponse> response) {
                // Non-2xx responses and null bodies are ignored, and the icon grid then gets no
                // adapter.
                if (response.isSuccessful() && response.body() != null) {
                    allIcons = response.body().items;
                    // notInstalledIcons and allIcons now refer to the same list, so the removals
                    // below change both.
                    notInstalledIcons=allIcons;
                    // For each installed package, every icon with that package name is removed.
                    // j-- rechecks the index the next element shifted into, so adjacent matches
                    // are all caught; for example, [a,b,c] with b installed becomes [a,c], and the
                    // loop resumes at c.
                    if(notInstalledIcons.size()!=0){
                        final PackageManager pm = ImageViewer.this.getPackageManager();
                        List<ApplicationInfo> packages =  pm.getInstalledApplications(PackageManager.GET_META_DATA);
                        for(int i=0;i<packages.size();i++) { for (int j = 0; j < notInstalledIcons.size(); j++) {
                                if(packages.get(i).packageName.equals(notInstalledIcons.get(j).packageName)){
                                    notInstalledIcons.remove(j--);
                                }
                            }
                        }
                    }
                    // The filtered list is published in AppState.icons and handed to the adapter;
                    // an empty list gives an empty grid.
                    AppState.icons=notInstalledIcons;
                    iconAdapter = new IconAdapter(ImageViewer.this,AppState.icons);
                    recyclerView.setAdapter(iconAdapter);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemViewCacheSize(4);
                    recyclerView.setDrawingCacheEnabled(true);
                    recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    // Two columns per row.
                    recyclerView.setLayoutManager(new GridLayoutManager(ImageViewer.this, 2));

                }
            }
            @Override
            public void onFailure(Call<IconResponse> call, Throwable t) {
                // Network and parsing failures are only logged, and the icon grid is not filled.
                Log.i("requestdataerror",""+t.getMessage() );
            }
        });

    }


}
