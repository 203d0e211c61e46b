/*
 * Callback run after an H5Container has detached itself and destroyed its page.
 */
package app.web.h5;

/** Told when the user closes an H5Container. */
public interface CloseListener {
    void onClose();
}
