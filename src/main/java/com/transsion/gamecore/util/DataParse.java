/*
 * Encrypts request beans and decrypts server data with one AES-GCM key that is derived once and
 * cached. requestFormat serializes the bean with Gson, seals it under a random IV, and
 * Base64-encodes the IV plus ciphertext into RequestFormat.param; responseParse reverses those
 * steps and hands the text to Gson. Both go through key(), which reads the config asset on first
 * use, so AppContextHolder and GameCoreInitializer must be set up before the first call. Every
 * failure is logged and turned into null.
 */
package com.transsion.gamecore.util;

import android.content.Context;
import android.util.Base64;

import app.common.core.AppContextHolder;

import com.google.gson.Gson;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.bean.RequestFormat;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request and response crypto of the SDK's server: AES-GCM with a 256-bit key, the SHA-256 of
 * the app key in assets/game_sdk_config.json (in the section of the env, "online" for release). Each message is Base64 of a fresh 12-byte IV followed by the ciphertext and tag.
 */
public final class DataParse {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Filled lazily by key(); volatile so other threads see the finished key. Two threads racing
     * on first use both derive it from the same asset and env.
     */
    private static volatile SecretKeySpec key;

    private DataParse() {
    }

    /** The bean's JSON, encrypted into RequestFormat.param; null when it cannot be encrypted. */
    public static GcmEncryptResult requestFormat(Object bean) {
        try {
            // A new random IV per message keeps the one key from sealing two messages under the
            // same IV, which GCM requires.
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
            // doFinal appends the 16-byte tag (128 bits), so sealed is the JSON length plus 16.
            // For example, a 20-byte JSON gives 36 bytes, a 48-byte message with the IV, and 64
            // Base64 characters.
            byte[] sealed = cipher.doFinal(GSON.toJson(bean).getBytes(StandardCharsets.UTF_8));
            byte[] message = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, message, 0, iv.length);
            System.arraycopy(sealed, 0, message, iv.length, sealed.length);
            GcmEncryptResult result = new GcmEncryptResult();
            result.requestFormat = new RequestFormat();
            // NO_WRAP keeps the Base64 free of line breaks.
            result.requestFormat.param = Base64.encodeToString(message, Base64.NO_WRAP);
            return result;
        } catch (Exception e) {
            GameSDKUtils.LOG.w("Encrypt failed: " + e);
            return null;
        }
    }

    /**
     * Decrypts data from url: the plain text for String, else the text parsed by Gson into type.
     * Null when it cannot be decrypted or parsed.
     */
    public static Object responseParse(Type type, String data, String url) {
        try {
            byte[] message = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV, and the rest is ciphertext plus tag. A message
            // shorter than 12 bytes, a wrong key or an altered byte throws here or in doFinal and
            // ends in null.
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, message, 0, 12));
            String text = new String(cipher.doFinal(message, 12, message.length - 12), StandardCharsets.UTF_8);
            // For String the decrypted text is returned as is; any other type goes through Gson,
            // which gives null for the text "null".
            return type == String.class ? text : GSON.fromJson(text, type);
        } catch (Exception e) {
            GameSDKUtils.LOG.w("Decrypt failed, url:" + url + " " + e);
            return null;
        }
    }

    private static SecretKeySpec key() throws Exception {
        // Only the first call reads the asset and later calls reuse the cached key, so env matters
        // only before first use.
        if (key == null) {
            Context context = AppContextHolder.getmContext();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = context.getAssets().open("game_sdk_config.json")) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which stops the loop;
                // try-with-resources then closes the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            String env = GameCoreInitializer.get().env;
            // A null env or "release" picks the "online" section, and any other env, such as
            // "test", is used as the section name. A missing section or appkey throws
            // JSONException.
            String section = env == null || "release".equals(env) ? "online" : env;
            String appKey = new JSONObject(bytes.toString("UTF-8")).getJSONObject(section).getString("appkey");
            // SHA-256 yields 32 bytes, which makes this an AES-256 key.
            key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(appKey.getBytes(StandardCharsets.UTF_8)), "AES");
        }
        return key;
    }
}
