/*
 * Stand-in for Hisavana's TAdRequestBody: the listener a Hisavana ad request reports to.
 */
package com.hisavana.common.bean;

import com.hisavana.common.interfacz.TAdListener;

public class TAdRequestBody {

    final TAdListener adListener;

    TAdRequestBody(TAdListener adListener) {
        this.adListener = adListener;
    }

    public static class AdRequestBodyBuild {

        private TAdListener adListener;

        public AdRequestBodyBuild setAdListener(TAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public TAdRequestBody build() {
            return new TAdRequestBody(adListener);
        }
    }
}
