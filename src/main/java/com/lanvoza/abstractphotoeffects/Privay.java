package com.lanvoza.abstractphotoeffects;

import a.b.k.l;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Shows the privacy policy string resource as HTML with clickable links. The up arrow closes the
 * screen.
 */
public class Privay extends l{
    public TextView textView;
    public Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
        textView=(TextView)findViewById(R.id.textView);
        toolbar = (Toolbar) findViewById(R.id.mToolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        a(toolbar);
        t().c(true);
        t().d(true);
        toolbar.setTitle("Privacy Policy");
        textView.setText(Html.fromHtml(getResources().getString(R.string.privacy)));
        // LinkMovementMethod makes links inside the HTML respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinksClickable(true);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
