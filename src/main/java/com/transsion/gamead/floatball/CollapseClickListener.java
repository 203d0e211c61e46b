/*
 * Click listener that toggles the given subview through FloatBallSubview.toggleSubview, ignoring
 * which view was clicked.
 */
package com.transsion.gamead.floatball;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    final FloatBallSubview subview;

    CollapseClickListener(FloatBallSubview subview) {
        this.subview = subview;
    }

    public void onClick(View view) {
        FloatBallSubview.toggleSubview(subview);
    }
}
