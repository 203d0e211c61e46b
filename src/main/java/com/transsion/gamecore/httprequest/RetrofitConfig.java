package com.transsion.gamecore.httprequest;

/** Marks that RetrofitHelper's clients are set up (timeouts, headers, callback executor). */
public class RetrofitConfig {
}
