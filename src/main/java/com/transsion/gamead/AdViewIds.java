/*
 * Gives the SDK its layout view ids through static fields that are assigned when the class loads,
 * so the generated resource values are not copied into calling classes. Callers pass them to
 * findViewById, as FloatBallSubview does for the web container, panel, dismiss area and close
 * button.
 */
package com.transsion.gamead;

import org.cocos2dx.javascript.R;

/**
 * View ids of the ad views and of the screens' layouts.
 */
public final class AdViewIds {

    /**
     * Set in a static block, so javac does not inline them into callers.
     */
    public static final int AD_VIEW_ID;
    /**
     * Each blank final here must be assigned exactly once in the static block, or the class will
     * not compile.
     */
    public static final int bannerAdView;
    public static final int bannerAdViewId;
    public static final int CONTAINER_ID;
    public static final int bannerContainer;
    public static final int bannerContainerId;
    public static final int webContainer;
    public static final int subviewPanel;
    public static final int dismissArea;
    public static final int closeButton;
    public static final int titleText;
    public static final int backButton;
    public static final int shareButton;
    public static final int loadingLayout;
    public static final int webView;
    public static final int progressLayout;
    public static final int progressTrack;
    public static final int progressFill;
    public static final int progressDot;
    public static final int upgradeMessage;
    public static final int upgradeButtons;
    public static final int upgradeButtonSeparator;
    public static final int noNetDialogClose;

    static {
        // AD_VIEW_ID, bannerAdView and bannerAdViewId are aliases of one id, so a change to that
        // resource affects all three.
        AD_VIEW_ID = R.id.banner_ad_view;
        bannerAdView = R.id.banner_ad_view;
        bannerAdViewId = R.id.banner_ad_view;
        // The three container fields are likewise aliases of one id.
        CONTAINER_ID = R.id.banner_container;
        bannerContainer = R.id.banner_container;
        bannerContainerId = R.id.banner_container;
        webContainer = R.id.web_container;
        subviewPanel = R.id.subview_panel;
        dismissArea = R.id.dismiss_area;
        closeButton = R.id.close_button;
        titleText = R.id.title_text;
        backButton = R.id.back_button;
        shareButton = R.id.share_button;
        loadingLayout = R.id.loading_layout;
        webView = R.id.web_view;
        progressLayout = R.id.progress_layout;
        progressTrack = R.id.progress_track;
        progressFill = R.id.progress_fill;
        progressDot = R.id.progress_dot;
        upgradeMessage = R.id.upgrade_message;
        upgradeButtons = R.id.upgrade_buttons;
        upgradeButtonSeparator = R.id.upgrade_button_separator;
        noNetDialogClose = R.id.no_net_dialog_close;
    }

}
