/*
 * Shows a top-anchored, non-focusable dialog on the tracked activity while the network type is
 * unknown, and polls once a second to close it when the network returns. showIfNoNetwork runs on
 * each eligible resume and replaces any earlier dialog, so at most one is referenced through
 * currentDialog. A recovery seen by the poll, or a tap on the close icon, sets netRecovered, and
 * after that no dialog is shown again. show starts the poll timer and dismiss stops it.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.transsion.gamead.AdUtils;
import com.transsion.gamead.AdViewIds;
import com.transsion.gamead.LayoutIds;
import com.transsion.gamead.NetworkType;
import com.transsion.gamead.util.AdLog;
import app.common.core.AppContextHolder;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class NoNetDialog extends Dialog {
    /**
     * Static and never reset here, so one recovery or close tap turns the dialog off for the rest
     * of the process.
     */
    static boolean netRecovered;
    static NoNetDialog currentDialog;
    /**
     * Created in show and cancelled in dismiss; each timer owns a background thread that runs the
     * poll.
     */
    Timer pollTimer;

    public NoNetDialog(Context context) {
        super(context);
    }

    public static void showIfNoNetwork() {
        // 检查当前界面对象
        WeakReference<Activity> currentActivity = ActivityTracker.currentActivity;
        if (currentActivity == null) {
            return;
        }
        Activity activity = currentActivity.get();
        if (activity == null) {
            return;
        }

        if (netRecovered) {
            return;
        }

        // 检查网络状态
        if (AdUtils.getNetworkType(AppContextHolder.getmContext()) == NetworkType.NETWORK_UNKNOWN) {
            AdLog.log("GAD_Dialog", "Network is not work,try to show.");
            // 关闭弹窗
            if (currentDialog != null) {
                AdLog.log("GAD_Dialog", "Request close no net dialog.");
                currentDialog.dismiss();
                AdLog.log("GAD_Dialog", "Close no net dialog finish.");
            }
            currentDialog = null;

            // 显示弹窗
            NoNetDialog dialog = new NoNetDialog(activity);
            currentDialog = dialog;
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        AdLog.log("GAD_Dialog", "Not net dialog dismiss callback.");
        // Cleared only when it still points at this instance, so dismissing an older dialog keeps
        // a newer one referenced.
        if (currentDialog == this) {
            currentDialog = null;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // 关闭计时器
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        View decorView = window.getDecorView();
        // 判定窗口是否已分离
        if (decorView == null || decorView.getParent() == null) {
            return;
        }

        // The framework dismiss runs only while the decor view is attached, so a dialog whose
        // window was already removed is not dismissed again.
        AdLog.log("GAD_Dialog", "Call dismiss.");
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdLog.log("GAD_Dialog", "Create no net dialog.");
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 去除背景变暗效果
        getWindow().setDimAmount(0.0f);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Replaces the existing flags; with dim amount zero the dim flag darkens nothing, and
        // not-focusable leaves key input with the activity.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getWindow().setGravity(Gravity.TOP);
        setContentView(LayoutIds.noNetDialog);
        setCanceledOnTouchOutside(false);

        View closeIcon = findViewById(AdViewIds.noNetDialogClose);
        closeIcon.setOnClickListener(new NoNetDialogClickListener(this));
    }

    @Override
    public void show() {
        super.show();

        // 启动计时器
        AdLog.log("GAD_Dialog", "Create not net dialog timer.");
        // First check after 1000 ms, then every 1000 ms, on the timer's own thread.
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (AdUtils.getNetworkType(AppContextHolder.getmContext()) != NetworkType.NETWORK_UNKNOWN) {
                    if (isShowing()) {
                        // Dismiss while activity is exist
                        Context c = ((ContextWrapper) getContext()).getBaseContext();
                        if (c instanceof Activity) {
                            Activity activity = (Activity) c;
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                AdLog.log("GAD_Dialog", "Dismiss while activity is exist.");
                                dismiss();
                            }
                        } else {
                            // Always dismiss ui without activity
                            AdLog.log("GAD_Dialog", "Dismiss dialog too.");
                            dismiss();
                        }
                    }
                    // Set even when the dialog was no longer showing. After the first recovery,
                    // showIfNoNetwork never offers the dialog again, so polling stops too.
                    netRecovered = true;
                    // This cancels the timer task, stopping further polls.
                    cancel();
                }
            }
        }, 1000, 1000);
    }
}
