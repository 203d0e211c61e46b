/*
 * Checks channel precedence. After start-up has set the manifest channel gp, a channel stored
 * under sp.key.channel in EncryptSP takes over once initChannelData runs again. The stored value
 * then shows both on the initializer and through ChannelHelper for the TrackerChannel tracker.
 */
package com.transsion.gamecore.apihelper;

import static org.junit.Assert.assertEquals;

import com.transsion.gamecore.CoreStart;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.EncryptSP;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelHelperTest {

    @BeforeClass
    public static void server() throws Exception {
        CoreStart.server();
    }

    @Test
    public void storedChannelWinsOverManifestChannel() throws Exception {
        // Waiting for gp first lets start-up's own channel write finish, so it cannot overwrite
        // the stored value afterwards.
        CoreStart.await(() -> "gp".equals(GameCoreInitializer.get().channel));

        EncryptSP.putString("sp.key.channel", "stored");
        GameCoreInitializer.initChannelData();
        assertEquals("stored", GameCoreInitializer.get().channel);
        assertEquals("stored", ChannelHelper.getChannel(TrackerHelper.getTracker(TrackerChannel.class)));
    }
}
