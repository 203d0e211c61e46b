/*
 * Shows a web page in an activity with a title bar, back and share buttons, a loading overlay and
 * a thin progress bar. onCreate reads the "key.url" extra and connects the H5WebView to an
 * H5PageListener for page events and an H5UiCallbackImpl for bridge requests, then loads the page.
 * onNewIntent switches to a different url and restarts the progress bar. Page events return
 * through updateProgress, updateTitle and updateLoadingVisibility, which share the view fields and
 * the title, url, lastProgress and loadingFinished state. Analytics events mark loading start and
 * end, the first resume and each share tap.
 */
package com.transsion.gamead.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.transsion.gamead.AdUtils;
import com.transsion.gamead.AdViewIds;
import com.transsion.gamead.LayoutIds;
import com.transsion.gamead.view.webview.H5WebView;

public class H5Activity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatTextView titleView;
    private AppCompatImageView backButton;
    private AppCompatImageView shareButton;
    private ConstraintLayout loadingLayout;

    private H5WebView webView;

    /**
     * Latest page title from H5PageListener; used as the share text and subject.
     */
    String title;
    /**
     * Page being shown; replaced by onNewIntent and by H5PageListener when it follows an http or
     * https link.
     */
    String url;
    /**
     * Progress value passed to updateProgress when a new url starts, so the bar becomes visible
     * again.
     */
    public static final int STATE_IDLE = 0;

    /**
     * Limits the "show" event to the first onResume, not every return to the foreground.
     */
    private boolean showReported = false;

    private View progressFill;
    private AppCompatImageView progressDot;
    private AppCompatImageView progressTrack;
    private ConstraintLayout progressLayout;

    /**
     * Set when progress reaches 100 or an error arrives; while true, updateProgress only keeps the
     * bar hidden.
     */
    private boolean loadingFinished = false;
    /**
     * Progress from the previous update, so each call moves the bar only by the difference.
     */
    private int lastProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("key.url");
        }
        // Without a url no layout is set and every view field stays null.
        if (TextUtils.isEmpty(url)) return;
        setContentView(LayoutIds.h5Activity);
        titleView = findViewById(AdViewIds.titleText);
        backButton = findViewById(AdViewIds.backButton);
        shareButton = findViewById(AdViewIds.shareButton);
        loadingLayout = findViewById(AdViewIds.loadingLayout);
        webView = findViewById(AdViewIds.webView);
        progressFill = findViewById(AdViewIds.progressFill);
        progressDot = findViewById(AdViewIds.progressDot);
        progressTrack = findViewById(AdViewIds.progressTrack);
        progressLayout = findViewById(AdViewIds.progressLayout);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // addJavascriptBridges must run before setCommonBridgeUIListener, which does nothing while
        // the bridge object is missing.
        webView.setEventListener(new H5PageListener(this));
        webView.addJavascriptBridges();
        webView.setCommonBridgeUIListener(new H5UiCallbackImpl(this));

        // The title bar shows "Loading" until H5PageListener reports the page title.
        String title = null;
        if (TextUtils.isEmpty(title)) {
            titleView.setText("Loading");
        } else {
            titleView.setText(title);
        }

        loadPage();
        AdUtils.reportEvent(H5Activity.class.getSimpleName(), "loading_begin", "", url);
    }

    /**
     * Loads whatever the url field holds; H5PageListener changes url and then calls this. Does
     * nothing before the web view exists.
     */
    final void loadPage() {
        WebView view = webView;
        if (view != null) {
            view.loadUrl(url);
        }
    }

    /**
     * An empty or unchanged url keeps the current page and intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String currentUrl = url;
        if (intent != null) {
            url = intent.getStringExtra("key.url");
        }
        if (TextUtils.isEmpty(url) || TextUtils.equals(currentUrl, url)) {
            return;
        }
        setIntent(intent);
        loadPage();
        // Clearing loadingFinished and passing STATE_IDLE makes the progress bar visible again for
        // the new load.
        loadingFinished = false;
        updateProgress(STATE_IDLE);
    }

    /**
     * Back walks the web view history first and leaves the activity only when there is no earlier
     * page.
     */
    @Override
    public void onBackPressed() {
        boolean success = false;
        WebView view = webView;
        if (view != null && view.canGoBack()) {
            view.goBack();
            success = true;
        }
        if (!success) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Same rule as onBackPressed, but closes with finish directly.
        if (v == backButton) {
            boolean success = false;
            WebView view = webView;
            if (view != null && view.canGoBack()) {
                view.goBack();
                success = true;
            }
            if (!success) {
                finish();
            }
        } else if (v == shareButton) {
            String title = this.title;
            String details = this.url;
            // Share text is the title and the url on separate lines; an empty part is left out,
            // and nothing is sent if both are empty.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(title)) {
                builder.append(title);
            }
            if (!TextUtils.isEmpty(details)) {
                if (builder.length() > 0) builder.append('\n');
                builder.append(details);
            }
            if (builder.length() > 0) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                }
                intent.setType("text/plain");
                Intent chooser = Intent.createChooser(intent, null);
                // Exceptions from startActivity, such as no app accepting the share, are ignored.
                try {
                    startActivity(chooser);
                } catch (Exception e) {
                }
            }
            // The click is reported even when nothing was shared.
            String key = H5Activity.class.getSimpleName() + "_Shared";
            AdUtils.reportEvent(key, "click", "", url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!showReported) {
            showReported = true;
            AdUtils.reportEvent(H5Activity.class.getSimpleName(), "show", "1", url);
        }
    }

    /**
     * Moves the fill and the dot by the share of the track width covered since the last call. With
     * a 400 px track, lastProgress 20 and progress 45, delta = 400 * 25 * 0.01 = 100 px, added to
     * both start margins. At 100 or above the bar is hidden and loading is marked finished.
     */
    final void updateProgress(int progress) {
        if (loadingFinished) {
            if (progressLayout.getVisibility() != View.GONE) {
                progressLayout.setVisibility(View.GONE);
            }
        } else if (progress < 100) {
            if (progressLayout.getVisibility() != View.VISIBLE) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            float delta = progressTrack.getWidth() * (progress - lastProgress) * 0.01f;
            ViewGroup.LayoutParams params = progressFill.getLayoutParams();
            if (params instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) params;
                p.setMarginStart((int) (p.getMarginStart() + delta));
                progressFill.setLayoutParams(p);
            }
            params = progressDot.getLayoutParams();
            if (params instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) params;
                p.setMarginStart((int) (delta + p.getMarginStart()));
                progressDot.setLayoutParams(p);
            }
            lastProgress = progress;
        } else {
            // loading_end is reported once per load because loadingFinished blocks this branch
            // afterwards.
            loadingFinished = true;
            progressLayout.setVisibility(View.GONE);
            AdUtils.reportEvent(H5Activity.class.getSimpleName(), "loading_end", "", url);
        }
    }

    /**
     * Called from H5PageListener; an empty title falls back to "Loading".
     */
    static void updateTitle(H5Activity activity, String title) {
        if (TextUtils.isEmpty(title)) {
            activity.titleView.setText("Loading");
        } else {
            activity.titleView.setText(title);
        }
    }

    /**
     * Style 2 from the page hides the loading overlay. Style 1 shows it and hides the share button
     * while keeping its space; any other value shows both. This is skipped once the activity is
     * finishing or destroyed, because the call arrives posted to the UI thread.
     */
    static void updateLoadingVisibility(H5Activity activity, int style) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (style == 2) {
                activity.loadingLayout.setVisibility(View.GONE);
            } else {
                if (style == 1) {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.shareButton.setVisibility(View.INVISIBLE);
                } else {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.shareButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
