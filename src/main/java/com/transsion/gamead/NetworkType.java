package com.transsion.gamead;

/**
 * Results of AdUtils.getNetworkType; NETWORK_UNKNOWN also covers errors and unmatched subtypes.
 */
public enum NetworkType {
    /**
     * 未知
     */
    NETWORK_UNKNOWN,
    /**
     * wifi
     */
    NETWORK_WIFI,
    /**
     * 移动网络2G
     */
    NETWORK_2G,
    /**
     * 移动网络3G
     */
    NETWORK_3G,
    /**
     * 移动网络4G
     */
    NETWORK_4G,
    /**
     * 移动网络5G
     */
    NETWORK_5G,
    /**
     * 以太网
     */
    NETWORK_ETHERNET;
}
