/*
 * Click listener that passes its stored subview to FloatBallSubview.toggleSubview, whichever view
 * was clicked.
 */
package com.transsion.gamead.floatball;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final FloatBallSubview subview;

    ExpandClickListener(FloatBallSubview subview) {
        this.subview = subview;
    }

    public void onClick(View view) {
        FloatBallSubview.toggleSubview(this.subview);
    }
}
