/*
 * Shows the privacy policy from R.string.privacy, rendered as HTML with tappable links, under a
 * toolbar whose up arrow closes the screen.
 */
package com.lanvoza.abstractphotoeffects;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Privay extends AppCompatActivity {
    public TextView textView;
    public Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
        textView=findViewById(R.id.textView);
        toolbar = findViewById(R.id.mToolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitle("Privacy Policy");
        // Html.fromHtml turns the resource markup into styled text, and LinkMovementMethod makes
        // the links in it respond to taps.
        textView.setText(Html.fromHtml(getResources().getString(R.string.privacy)));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinksClickable(true);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen; every item still goes through the default handling below.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
