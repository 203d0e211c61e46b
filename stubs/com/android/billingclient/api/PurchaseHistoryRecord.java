// Stand-in for Google Play Billing's PurchaseHistoryRecord (Play Billing is not served): the stand-in keeps no purchase history, so none is ever made.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
}
