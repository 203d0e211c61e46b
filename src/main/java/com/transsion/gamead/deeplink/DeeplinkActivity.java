/*
 * Receives deep links with no UI of its own. It reads the cmd and url query parameters and acts on
 * them, then always finishes. cmd "shortcut" asks the launcher to pin a shortcut that later opens
 * url in GmaActivity or TwaActivity. cmd "load" starts one of those two activities right away.
 * Both paths hand url over in an intent extra and report an event through AdUtils.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.DrawableIds;
import com.transsion.gamecore.util.GameSDKUtils;

import app.common.core.AppContextHolder;
import app.game.sdk.util.DebugLog;

import java.net.URLDecoder;

public class DeeplinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdHelper.setTestMode(false);
        Intent intent = this.getIntent();
        if (intent != null && intent.getData() != null) {
            // The link's data is parsed again from its string form so query parameters can be read
            // from it.
            Uri data = Uri.parse(intent.getData().toString());
            String cmd = data.getQueryParameter("cmd");
            // url is URL-decoded once more on top of the decoding getQueryParameter already does.
            // It stays null when the link has no url parameter.
            String url = decode(data.getQueryParameter("url"));
            GameSDKUtils.LOG.log("Receive deeplink: " + data.toString());
            // Nothing is done unless both cmd and url are present; the activity then simply
            // finishes.
            if (!TextUtils.isEmpty(cmd) && url != null) {
                if (cmd.equals("shortcut")) {
                    // The shortcut icon resource is read as a bitmap so IconCompat can build the
                    // launcher icon from it.
                    Drawable shortcutIcon = getResources().getDrawable(DrawableIds.shortcutIcon);
                    Bitmap shortcutIconBitmap = ((BitmapDrawable) shortcutIcon).getBitmap();
                    // A new shortcut is requested only when AdUtils.hasShortcut reports none for
                    // this url. Otherwise an "exist" event is reported instead.
                    if (!AdUtils.hasShortcut(url, "")) {
                        String shortName = data.getQueryParameter("name");
                        // A missing name falls back to "game"; a given name is URL-decoded again.
                        if (TextUtils.isEmpty(shortName)) {
                            shortName = "game";
                        } else {
                            shortName = URLDecoder.decode(shortName);
                        }
                        Context context = AppContextHolder.getmContext();
                        // When the launcher cannot pin shortcuts, nothing is created and no event
                        // is reported.
                        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                            AdUtils.reportEvent("shortcut", "add", "new", url);
                            if (!TextUtils.isEmpty(shortName)) {
                                Uri uri = Uri.parse(url);
                                Intent launchIntent = new Intent(context, TwaActivity.class);
                                // For shortcuts, orientation=1 in the target url selects the
                                // WebView screen; any other value selects TwaActivity. The load
                                // command reads the parameter screen instead.
                                if ("1".equals(uri.getQueryParameter("orientation"))) {
                                    launchIntent = new Intent(context, GmaActivity.class);
                                }
                                // Shortcut intents must carry an action, so a fixed one is set.
                                launchIntent.setAction("test");
                                // The shortcut_url extra is what GmaActivity and TwaActivity check
                                // to take their shortcut branch, which loads the url unchanged.
                                launchIntent.putExtra("shortcut_url", url);
                                IconCompat icon = IconCompat.createWithBitmap(shortcutIconBitmap);
                                // The url itself is the shortcut id, so each url maps to one
                                // shortcut.
                                ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, url)
                                        .setShortLabel(shortName)
                                        .setIcon(icon)
                                        .setIntent(launchIntent)
                                        .build();
                                // The callback broadcast uses a package-specific action and is
                                // limited to this package.
                                Intent addIntent = new Intent(AppContextHolder.getmContext().getPackageName() + ".action.SHORTCUT_CREATE");
                                addIntent.setPackage(AppContextHolder.getmContext().getPackageName());
                                // The request code is the name's hash, and FLAG_UPDATE_CURRENT
                                // makes shortcuts with the same name share and refresh one
                                // PendingIntent. Android 12 and later require the mutability flag.
                                PendingIntent addPIntent = PendingIntent.getBroadcast(context, shortName.hashCode(), addIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                // The system shows its pin prompt and sends the broadcast only if
                                // the user accepts.
                                ShortcutManagerCompat.requestPinShortcut(context, shortcut, addPIntent.getIntentSender());
                            }
                        }
                    } else {
                        AdUtils.reportEvent("shortcut", "add", "exist", url);
                        DebugLog.log("Shortcut already exists!");
                    }
                } else if (cmd.equals("load")) {
                    Uri targetUri = Uri.parse(url);
                    String screen = targetUri.getQueryParameter("screen");
                    // The load command passes no appId or orientation extras, so the target
                    // activities use their defaults, such as orientation 2.
                    if ("1".equals(screen)) {
                        Intent gameIntent = new Intent(this, GmaActivity.class);
                        gameIntent.putExtra("gamesdk_url", url);
                        // A new task is required because this trampoline finishes straight away.
                        gameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(gameIntent);
                        AdUtils.reportEvent("float_h5", "load", "webview", url);
                    } else {
                        Intent gameIntent = new Intent(this, TwaActivity.class);
                        gameIntent.putExtra("gamesdk_url", url);
                        gameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(gameIntent);
                        AdUtils.reportEvent("float_h5", "load", "twa", url);
                    }

                } else if (cmd.equals("click")) {
                    String pkg = decode(data.getQueryParameter("pkg"));
                }
            }
        }

        // Runs on every path, so the activity never stays on screen.
        finish();
    }

    /** A parameter that the link leaves out stays null. */
    private static String decode(String value) {
        return value == null ? null : URLDecoder.decode(value);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
