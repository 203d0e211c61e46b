/*
 * Static, process-wide registry of a single host app id plus a list of additional ids that can be
 * looked up by a long key.
 */
package com.transsion.athena.data;

import util.CommonUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class AppIdRegistry {
  private static int appId;

  private static CopyOnWriteArrayList<Integer> appIds = new CopyOnWriteArrayList<>();

  /**
   * Returns true only when the id was newly added; a duplicate leaves the list unchanged and
   * returns false.
   */
  public static boolean addAppId(int id) {
    if (!appIds.contains(id))
      return appIds.add(id); 
    return false;
  }

  /**
   * The long key is first converted through CommonUtils.toAppId, and the result is then checked
   * against the stored ids.
   */
  public static boolean containsAppId(long key) {
    return appIds.contains(CommonUtils.toAppId(key));
  }

  public static int getAppId() {
    return appId;
  }

  /**
   * Zero is treated as unset: a second nonzero set logs a warning but still overwrites the
   * previous value.
   */
  public static void setAppId(int id) {
    if (appId != 0)
      CommonUtils.LOG.warn("The host appId has been set 2 times"); 
    appId = id;
  }
}
