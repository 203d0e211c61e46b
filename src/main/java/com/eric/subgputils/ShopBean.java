/*
 * Data holder for a product list split into diamond and skin entries, each carrying only a
 * productId.
 */
package com.eric.subgputils;

import java.util.ArrayList;
import java.util.List;

/** The remote config's "newShopIds": {"diamond":[{"productId":...}],"skin":[{"productId":...}]}. */
public class ShopBean {

    /**
     * Initialized to empty lists, so an instance built through the constructor returns an empty
     * list rather than null until filled.
     */
    private List<GoldsBean> diamond = new ArrayList<>();
    private List<SkinBean> skin = new ArrayList<>();

    public List<GoldsBean> getDiamond() {
        return diamond;
    }

    public List<SkinBean> getSkin() {
        return skin;
    }

    public static class GoldsBean {
        private String productId;

        public String getProductId() {
            return productId;
        }
    }

    public static class SkinBean {
        private String productId;

        public String getProductId() {
            return productId;
        }
    }
}
