/*
 * Opens web game URLs through H5Entrance and finishes at once, so it shows no UI of its own. Its
 * static buildTwaUrl is shared with GmaActivity. That method adds identity and tracking query
 * parameters to a game url. Shortcut urls skip that step and are opened as given.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.transsion.gamead.AdUtils;
import com.transsion.gamead.twa.H5Entrance;

import app.common.core.AppContextHolder;
import d.e.oneid.core.OneIdManager;

public class TwaActivity extends Activity {
    /**
     * Keeps the url's existing query and appends uuid, pkg, orientation, t=twa, utm_source,
     * appKeyFrom and shortcut. For example, a url with ?a=1, orientation 2 and appKey k gains
     * &orientation=2&t=twa&utm_source=k&appKeyFrom=k&shortcut=0 along with uuid and pkg.
     */
    public static String buildTwaUrl(String url, int orientation, String appKey) {
        String oneId = "";
        // Any Throwable from the one-ID lookup is caught, so uuid is then sent as an empty value.
        try {
            oneId = OneIdManager.getInstance().getOneId(3622);
            Log.i("GameSDK", "oneID is " + oneId);
        } catch (Throwable tr) {
            Log.e("GameSDK", "can not get one ID!");
            tr.printStackTrace();
        }
        // shortcut is 1 when AdUtils.hasShortcut reports a pinned shortcut for this exact url, and
        // 0 otherwise.
        int shortcut = AdUtils.hasShortcut(url, "") ? 1 : 0;
        // appendQueryParameter adds a key even if the url already has it, so a repeated key can
        // appear twice.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("uuid", oneId);
        builder.appendQueryParameter("pkg", AppContextHolder.getmContext().getPackageName());
        builder.appendQueryParameter("orientation", String.valueOf(orientation));
        builder.appendQueryParameter("t", "twa");
        builder.appendQueryParameter("utm_source", appKey);
        builder.appendQueryParameter("appKeyFrom", appKey);
        builder.appendQueryParameter("shortcut", String.valueOf(shortcut));
        Uri uri = builder.build();
        return uri.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String twaUrl = null;
        if (getIntent().getStringExtra("gamesdk_url") != null) {
            String url = getIntent().getStringExtra("gamesdk_url");
            // appId feeds both utm_source and appKeyFrom; orientation defaults to 2.
            String appKey = getIntent().getStringExtra("appId");
            int orientation = getIntent().getIntExtra("orientation", 2);
            twaUrl = buildTwaUrl(url, orientation, appKey);
            H5Entrance.openUrl(twaUrl, this, null);
            finish();
        } else if (getIntent().getStringExtra("shortcut_url") != null) { //shortcut
            twaUrl = getIntent().getStringExtra("shortcut_url");
            H5Entrance.openUrl(twaUrl, this, null);
            // Only the shortcut path reports a click event, tagged "twa".
            AdUtils.reportEvent("shortcut", "click", "twa", twaUrl);
        }

        // Finishing on every path makes this a trampoline even when neither extra is present.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
