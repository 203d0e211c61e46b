package com.transsion.gamead.callback;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.AdCallback;

/**
 * 通用广告View容器类
 * 1.容器类自适配高宽(固定设置)<br/>
 * 2.位置可改变布局参数<br/>
 */
public class AdContainerView extends FrameLayout {

  private LayoutParams layoutParams;
  private boolean ready = false;
  private BaseAdImpl adImpl;
  private AdCallback listener;

  /**
   * ready is set before initAd. Each view fetches the banner impl from the shared factory, so all
   * views get the same cached object.
   */
  public AdContainerView(Context context) {
    super(context);
    ready = true;
    initAd();
  }

  private void initAd() {
    // Full width and content height, pinned to the bottom of the parent.
    layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.BOTTOM;
    adImpl = AdFactory.getInstance().getBanner();
  }

  public LayoutParams getConfigLayoutParamsInfo() {
    return layoutParams;
  }

  /**
   * Passes the listener to the banner impl right away through onReady; without a banner impl for
   * the source type, only the listener is kept.
   */
  public void setListener(AdCallback listener) {
    this.listener = listener;
    if (adImpl != null) {
      adImpl.onReady(listener);
    }
  }
}
