/*
 * Checks that AccountHelper builds its AccountInfo from the initializer's app key and from the
 * OneIdManager id for index 0, once background start-up has set that key.
 */
package com.transsion.gamecore.account;

import static org.junit.Assert.assertEquals;

import com.transsion.gamecore.CoreStart;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.AccountInfo;

import d.e.oneid.core.OneIdManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {

    @BeforeClass
    public static void server() throws Exception {
        CoreStart.server();
    }

    @Test
    public void accountInfoHasAppKeyAndAthenaUid() throws Exception {
        // appKey is filled in on the start-up thread, so reading AccountInfo before it is set
        // would give a null key.
        CoreStart.await(() -> GameCoreInitializer.get().appKey != null);
        AccountInfo info = AccountHelper.getAccountInfo();
        assertEquals("online-app-key", info.appKey);
        assertEquals(OneIdManager.getInstance().getOneId(0), info.uid);
    }
}
