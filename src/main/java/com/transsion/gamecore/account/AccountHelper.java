/*
 * Lazily builds and caches one AccountInfo from GameCoreInitializer's appKey and a uid from the
 * analytics helper, which is empty when the account feature is off.
 */
package com.transsion.gamecore.account;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.AccountInfo;
import com.transsion.gamecore.util.FeatureSwitch;

import app.common.core.AppContextHolder;
import vendor.sdk.analytics.AthenaHelper;

public class AccountHelper {
    static AccountInfo accountInfo;

    public static AccountInfo getAccountInfo() {
        // After the first call the same object is returned, so later changes to appKey or the
        // feature switch are not reflected.
        if(accountInfo == null){
            accountInfo = new AccountInfo();
            accountInfo.appKey = GameCoreInitializer.get().appKey;
            if(FeatureSwitch.isAccountEnabled()){
                accountInfo.uid = AthenaHelper.getUid(AppContextHolder.getmContext());
            }else{
                accountInfo.uid = "";
            }
        }
        return accountInfo;
    }
}
