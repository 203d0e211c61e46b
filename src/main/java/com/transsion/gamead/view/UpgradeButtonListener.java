/*
 * Adapts a button view click to a DialogInterface listener, passing the owning UpgradeDialog's
 * alertDialog with which set to 0; a null listener makes clicks do nothing.
 */
package com.transsion.gamead.view;

import android.content.DialogInterface;
import android.view.View;

class UpgradeButtonListener implements View.OnClickListener {
    final UpgradeDialog upgradeDialog;
    final DialogInterface.OnClickListener listener;
    UpgradeButtonListener(UpgradeDialog d, DialogInterface.OnClickListener l) {
        upgradeDialog = d;
        listener = l;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(upgradeDialog.alertDialog, 0);
        }
    }
}
