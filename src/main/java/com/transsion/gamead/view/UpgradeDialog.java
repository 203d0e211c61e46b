/*
 * Shows a one-time upgrade prompt on the tracked activity, using the URL, version name and force
 * flag stored by setUpgradeInfo. showUpgradeDialog fills an inflated layout with a message, an
 * Upgrade button and, unless the upgrade is forced, a Cancel button, then creates and shows the
 * AlertDialog and marks the prompt as shown. Upgrade opens the URL with a view intent started from
 * the tracked activity, and with force set the dialog stays up. setUpgradeInfo has to run before a
 * resume for the prompt to appear, because an empty URL skips it.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleEventObserver;

import com.transsion.gamead.AdUtils;
import com.transsion.gamead.AdViewIds;
import com.transsion.gamead.LayoutIds;
import com.transsion.gamead.ViewIds;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamecore.util.GameSDKUtils;

import java.lang.ref.WeakReference;

public class UpgradeDialog {
    private static String versionName;
    private static String upgradeUrl;
    static boolean forceUpgrade;
    /**
     * Set after the first show and never cleared here, so the prompt appears at most once while
     * the class stays loaded.
     */
    private static boolean upgradeShown;

    private final Context context;
    private final DialogInterface.OnDismissListener internalDismissListener;
    private DialogInterface.OnDismissListener dismissListener;
    private final AlertDialog.Builder builder;
    /**
     * Set when the dialog is created, so one instance builds its AlertDialog only once.
     */
    private boolean built;
    private LifecycleEventObserver pendingDialogRef;
    private TextView messageView;
    private ViewGroup contentView;
    private ViewGroup buttonContainer;
    /**
     * Null until showUpgradeDialog creates it; button clicks hand it to their listeners as the
     * DialogInterface.
     */
    AlertDialog alertDialog;

    static void openUpgradeUrl(String url) {
        openUri(url);
    }

    public static void setUpgradeInfo(String url, String name, boolean force) {
        upgradeUrl = url;
        forceUpgrade = force;
        versionName = name;
    }

    /**
     * Returns false with no tracked activity, a collected activity, or an empty uri; any exception
     * from startActivity, such as no app handling the uri, is caught and also gives false.
     */
    private static boolean openUri(String uri) {
        // Open the uri with a view intent
        WeakReference<Activity> currentActivity = ActivityTracker.currentActivity;
        if (currentActivity == null) {
            return false;
        }
        Activity activity = currentActivity.get();
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Uri uriObject = Uri.parse(uri);
        GameSDKUtils.LOG.log("Open uri " + uriObject.toString());
        boolean success = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uriObject);
            // NEW_TASK with MULTIPLE_TASK launches the viewer in a separate task from the game.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            activity.startActivity(intent);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public UpgradeDialog(Activity activity) {
        context = activity;
        builder = new AlertDialog.Builder(activity, ViewIds.upgradeDialogTheme);
        internalDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (pendingDialogRef != null) {
                    pendingDialogRef = null;
                }
                // The public listener is read at dismiss time, so it may be set after
                // construction.
                DialogInterface.OnDismissListener listener = dismissListener;
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        };
    }

    /**
     * Inflates the layout once and hands it to the builder; it must run before builder.create for
     * the content to appear in the dialog.
     */
    private ViewGroup inflateContent() {
        if (contentView == null) {
            contentView = (ViewGroup) LayoutInflater.from(context).inflate(LayoutIds.upgradeDialog, null);
            builder.setView(contentView);
        }
        return contentView;
    }

    public static void showUpgradeDialog() {
        // 检查当前界面对象
        WeakReference<Activity> currentActivity = ActivityTracker.currentActivity;
        if (currentActivity == null) {
            return;
        }
        Activity activity = currentActivity.get();
        if (activity == null) {
            return;
        }

        // 已弹出过更新界面
        if (upgradeShown) {
            return;
        }

        // Without a URL nothing is shown and upgradeShown stays false, so a later resume can still
        // show it once setUpgradeInfo supplies one.
        if (TextUtils.isEmpty(upgradeUrl)) {
            return;
        }

        UpgradeDialog d = new UpgradeDialog(activity);
        d.builder.setOnKeyListener(new UpgradeDialogListener(d));
        // For versionName "2.1" the text is "New version 2.1 is found."; a null name prints as
        // "null".
        String message = "New version "+versionName + " is found.";
        if (d.messageView == null) {
            d.messageView = d.inflateContent().findViewById(AdViewIds.upgradeMessage);
        }
        d.messageView.setText(message);
        d.addButton("Upgrade", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface iDialog, int which) {
                // With forceUpgrade the dialog stays up after opening the URL.
                if (!forceUpgrade) {
                    iDialog.dismiss();
                }
                openUpgradeUrl(upgradeUrl);
                AdUtils.reportEvent("UpgradeDialog", "click", "upgrade", "" + forceUpgrade);
            }
        });
        // A forced upgrade has no Cancel, leaving Upgrade as the only button across the row.
        if (!forceUpgrade) {
            d.addButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface iDialog, int which) {
                    iDialog.dismiss();
                    AdUtils.reportEvent("UpgradeDialog", "click", "cancel", "" + forceUpgrade);
                }
            });
        }
        d.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        };

        AdLog.log("GAD_Info", "Show upgrade dialog , the version = " + versionName + ",is force upgrade =" + forceUpgrade + ", url = " + upgradeUrl);

        if (d.built) {
            throw new IllegalStateException();
        }
        d.built = true;
        // Set on the builder before create so the created dialog carries it.
        d.builder.setOnDismissListener(d.internalDismissListener);
        d.alertDialog = d.builder.create();
        d.alertDialog.setCanceledOnTouchOutside(false);
        d.alertDialog.show();

        // 标记为已显示
        upgradeShown = true;
    }

    /**
     * The first call inflates the content and reveals the button row and its separator; each
     * button gets width 0 and weight 1, so two buttons split the row in halves. Returns this for
     * chaining.
     */
    public UpgradeDialog addButton(String title, DialogInterface.OnClickListener onClick) {
        if (buttonContainer == null) {
            ViewGroup container = inflateContent();
            buttonContainer = container.findViewById(AdViewIds.upgradeButtons);
            View sep = container.findViewById(AdViewIds.upgradeButtonSeparator);
            buttonContainer.setVisibility(View.VISIBLE);
            sep.setVisibility(View.VISIBLE);
        }
        TextView btn = new TextView(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        param.weight = 1.0f;
        btn.setLayoutParams(param);
        btn.setTextSize(15);
        btn.setTextColor(Color.parseColor("#FFAF00"));
        btn.setGravity(Gravity.CENTER);
        buttonContainer.addView(btn);
        btn.setText(title);
        btn.setOnClickListener(new UpgradeButtonListener(this, onClick));
        return this;
    }
}
