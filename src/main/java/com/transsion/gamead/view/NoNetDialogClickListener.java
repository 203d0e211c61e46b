/*
 * Handles the close icon: dismisses the dialog, sets netRecovered so no later no-network dialog
 * appears, and reports a click event.
 */
package com.transsion.gamead.view;

import android.view.View;

import com.transsion.gamead.AdUtils;

class NoNetDialogClickListener implements View.OnClickListener {
    final NoNetDialog dialog;

    NoNetDialogClickListener(NoNetDialog o) {
        dialog = o;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        NoNetDialog.netRecovered = true;
        AdUtils.reportEvent("NoNetDialog", "click", null, null);
    }
}
