/*
 * Drives the signature upload through its retry rules against a server whose /game/sign-upload
 * handler throws for the first five calls and echoes the request after that. The first attempt
 * fails with no network and then waits. A Wi-Fi availability callback starts retries that run back
 * to back until the fifth failure, and nothing more happens until the next network change. That
 * sixth attempt succeeds and is recorded as success under sp.key.signupload.
 */
package com.transsion.gamecore.apihelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.transsion.gamecore.CoreStart;
import com.transsion.gamecore.util.EncryptSP;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignUploadHelperTest {

    static StandInServer server;
    /**
     * Counts every handler call for the whole class: calls 1 to 5 throw, so the sixth is the first
     * one answered.
     */
    static final AtomicInteger attempts = new AtomicInteger();

    @BeforeClass
    public static void serverFailsFiveUploads() throws Exception {
        server = CoreStart.server();
        server.handle("/game/sign-upload", request -> {
            if (attempts.incrementAndGet() <= 5) {
                throw new IOException("down");
            }
            return request;
        });
    }

    @Test
    public void failedUploadIsRetriedFiveTimesAtOnceThenOnNetworkChangeAndItsSuccessStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without a network the failed upload waits for a net-state change.
        CoreStart.await(() -> attempts.get() == 1 && !SignUploadHelper.isUploading());
        // The sleep and main-looper idle give anything posted after the first failure time to run,
        // so it cannot be counted as a Wi-Fi-driven attempt.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        byte[] cert = {1, 2, 3};
        // The package signature becomes the bytes 1, 2, 3, so the uploaded sha256 can be worked
        // out below and compared.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
            new Signature[] {new Signature(cert)};

        // Wi-Fi comes: it is tried again, and again at once until five attempts have failed.
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        Network wifi = ShadowNetwork.newInstance(1);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(wifi, capabilities);
        ConnectivityManager.NetworkCallback callback = CoreStart.netStateCallback(manager);
        callback.onAvailable(wifi);
        CoreStart.await(() -> attempts.get() == 5 && !SignUploadHelper.isUploading());
        // Sleeping and idling after the fifth attempt gives a sixth one a chance to start on its
        // own; if it did, the assert would see 6.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, attempts.get());

        // The next net-state change tries once more, and the success is stored.
        callback.onLost(wifi);
        callback.onAvailable(wifi);
        CoreStart.await(() -> "success".equals(EncryptSP.getString("sp.key.signupload", null)));
        assertEquals(6, attempts.get());
        List<JsonObject> uploads = server.received("/game/sign-upload");
        JsonObject info = uploads.get(uploads.size() - 1);
        assertEquals(app.getPackageName(), info.get("packageName").getAsString());
        assertEquals("online-app-key", info.get("appKey").getAsString());
        // BigInteger with signum 1 reads the digest as positive, and %064x prints it as 64
        // lowercase hex digits with leading zeros kept.
        String sha256 = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(cert)));
        assertEquals(sha256, info.get("sha256").getAsString());
    }
}
