/*
 * Checks DataParse's message format. requestFormat turns a bean or a string into a Base64 param,
 * and responseParse turns it back into the requested class, or into its JSON text for String. Two
 * encodings of the same bean must differ, and a message with one bit flipped must parse to null.
 */
package com.transsion.gamecore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.transsion.gamecore.CoreStart;
import com.transsion.gamecore.bean.UploadSignInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataParseTest {

    @BeforeClass
    public static void server() throws Exception {
        CoreStart.server();
    }

    @Test
    public void beanRoundTripsWithAFreshIvPerMessage() throws Exception {
        UploadSignInfo info = new UploadSignInfo();
        info.appKey = "k";
        info.packageName = "p";
        String first = DataParse.requestFormat(info).requestFormat.param;
        String second = DataParse.requestFormat(info).requestFormat.param;
        assertNotEquals(first, second);

        UploadSignInfo back = (UploadSignInfo) DataParse.responseParse(UploadSignInfo.class, second, "url");
        assertEquals("k", back.appKey);
        assertEquals("p", back.packageName);
        // Parsing the first message as String gives the JSON the bean was written as, showing both
        // messages carry the same content.
        assertEquals("{\"appKey\":\"k\",\"packageName\":\"p\"}", DataParse.responseParse(String.class, first, "url"));
    }

    @Test
    public void alteredMessageIsRefused() throws Exception {
        byte[] message = Base64.decode(DataParse.requestFormat("text").requestFormat.param, Base64.NO_WRAP);
        // Flipping the low bit of the last byte must be caught, so the check covers the message
        // all the way to its end.
        message[message.length - 1] ^= 1;
        assertNull(DataParse.responseParse(String.class, Base64.encodeToString(message, Base64.NO_WRAP), "url"));
    }
}
