/*
 * Shows the privacy policy page in a WebView that fills the screen, with an up button in the
 * action bar. Each time the screen is created, a privacy "read" event is reported.
 */
package com.transsion.gamead.policy;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.transsion.gamead.AdUtils;

public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("User Privacy Policy");
        webView.loadUrl("https://privacy.example/static/h5sdk_policy/en.html");
        AdUtils.reportEvent("privacy", "read","","");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow closes the screen; every item is still passed on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
