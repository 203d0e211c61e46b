package com.transsion.gamead.callback;

/**
 * Marker interface.
 */
public interface CloseableMarker {
}
