/*
 * Stand-in for Hisavana's splash-ad activity (only its class is named, to recognise it).
 */
package com.cloud.hisavana.sdk.common.activity;

import android.app.Activity;

public class HisavanaSplashActivity extends Activity {
}
