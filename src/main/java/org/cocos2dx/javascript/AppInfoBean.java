package org.cocos2dx.javascript;

/** One entry of the remote config's "AppUpData" array (no field of it is read natively). */
public class AppInfoBean {
}
