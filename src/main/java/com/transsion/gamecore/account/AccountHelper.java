package com.transsion.gamecore.account;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.AccountInfo;
import com.transsion.gamecore.util.FeatureSwitch;

import vendor.sdk.analytics.AthenaHelper;
import vendor.sdk.core.AppContext;

public class AccountHelper {
    static AccountInfo accountInfo;

    /**
     * Built once on first call and cached. Later changes to appKey are not picked up. uid is empty
     * whenever the account feature is off.
     */
    public static AccountInfo getAccountInfo() {
        if(accountInfo == null){
            accountInfo = new AccountInfo();
            accountInfo.appKey = GameCoreInitializer.get().appKey;
            if(FeatureSwitch.isAccountEnabled() && FeatureSwitch.isAccountEnabled()){
                accountInfo.uid = AthenaHelper.getUid(AppContext.getApp());
            }else{
                accountInfo.uid = "";
            }
        }
        return accountInfo;
    }
}
