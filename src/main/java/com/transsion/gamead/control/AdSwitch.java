/*
 * Process-wide singleton holding the ad switch that the retry code reads; it starts enabled.
 */
package com.transsion.gamead.control;

/**
 * 广告总开关
 */
public class AdSwitch {

  private final static AdSwitch instance = new AdSwitch();

  private boolean enabled = true;

  private AdSwitch() {

  }

  public static AdSwitch getInstance() {
    return instance;
  }

  public boolean isEnabled() {
    return enabled;
  }

}
