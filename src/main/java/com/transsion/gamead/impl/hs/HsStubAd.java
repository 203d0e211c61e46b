/*
 * A minimal BaseAdLoader with a null name whose reloadAd always throws; it also holds the debug
 * flag that HsOpenManager copies.
 */
package com.transsion.gamead.impl.hs;

import android.util.Log;

import com.transsion.gamead.AdSdk;
import com.transsion.gamead.callback.BaseAdLoader;

public class HsStubAd extends BaseAdLoader {

    /**
     * Evaluated once at class load, so AdSdk.getInstance() must be usable by then.
     */
    static final boolean debug
             = AdSdk.getInstance().debuggable || Log.isLoggable("GameAppOpenAd", Log.VERBOSE);

    @Override
    protected void reloadAd() {
        throw new AbstractMethodError();
    }

    protected HsStubAd() {
        super(null);
    }

}
