/*
 * Decides, key by key, whether the dialog's own key handling runs, reading the static
 * UpgradeDialog.forceUpgrade on every press.
 */
package com.transsion.gamead.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps a forced upgrade prompt open: Back is consumed while the upgrade is forced, and
 * otherwise left to the dialog, which dismisses.
 */
class UpgradeDialogListener implements DialogInterface.OnKeyListener {
    final UpgradeDialog upgradeDialog;

    UpgradeDialogListener(UpgradeDialog d) {
        upgradeDialog = d;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the key. Any other key, or Back while forceUpgrade is false,
        // returns false and the dialog handles it.
        return keyCode == KeyEvent.KEYCODE_BACK && UpgradeDialog.forceUpgrade;
    }
}
