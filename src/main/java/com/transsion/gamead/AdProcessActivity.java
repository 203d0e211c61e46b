/*
 * Holding activity opened for an ad flow identified by the long extra KEY.DATA. It stays open only
 * when resultCache holds true for that key, then waits for a local broadcast named actionOf plus
 * the key to close itself; other launches finish at once. finish clears the cache entry and plays
 * the exit animation.
 */
package com.transsion.gamead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LongSparseArray;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AdProcessActivity extends AppCompatActivity {
    private BroadcastReceiver finishReceiver;
    private long dataKey;
    /**
     * Static, so shared by every instance; read in onCreate and cleared per key in finish.
     */
    private static final LongSparseArray<Boolean> resultCache = new LongSparseArray<Boolean>(4);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activityLayout);

        // The -1 default marks a missing extra, which sends the launch to finish below.
        this.dataKey = this.getIntent().getLongExtra("KEY.DATA", -1L);
        if (this.dataKey < 0L) {
            this.finish();
        } else {
            Boolean isSuccess = resultCache.get(this.dataKey);
            if (isSuccess != null && isSuccess) {
                this.finishReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        AdProcessActivity.this.finish();
                    }
                };
                // The action is per key, e.g. key 7 listens for actionOf7, so a broadcast closes
                // only the activity opened with that key.
                LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, new IntentFilter("actionOf" + this.dataKey));
            } else {
                this.finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the launch was rejected, because the receiver is only created for a true cache
        // entry.
        if (this.finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
            this.finishReceiver = null;
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Rejected launches also reach finish(), but only positive keys are passed to
        // resultCache.remove.
        if (this.dataKey > 0L) {
            resultCache.remove(this.dataKey);
        }

        // Set right after super.finish so the given exit animation replaces the default close
        // transition.
        this.overridePendingTransition(0, LayoutIds.exitAnimation);
    }

    /**
     * Left empty so the back key cannot close the activity; it ends through the broadcast or a
     * finish call.
     */
    @Override
    public void onBackPressed() {
    }
}
