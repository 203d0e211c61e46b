/*
 * Type returned by ConsentStore.getInstance; it declares no methods.
 */
package com.transsion.gamead.policy.consent;

public interface ConsentSource {
}
