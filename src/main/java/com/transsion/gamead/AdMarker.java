/*
 * Declares an empty interface with no members.
 */
package com.transsion.gamead;

public interface AdMarker {
}
