/*
 * Resolves and caches the base URL used for HTTP requests. The environment name is read first from
 * the system property "debug" + package name + ".host", through reflection on
 * android.os.SystemProperties. If that gives no known name, it falls back to GameCoreInitializer's
 * env field. "debug", "test" and "release" map to fixed hosts, and when neither source names one
 * of them the release value is used. The result is kept in a volatile field, and later calls
 * return it without reading either source again.
 */
package com.transsion.gamecore.httprequest;

import com.transsion.gamecore.GameCoreInitializer;

import d.e.f.a_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HostEnv {

    private static volatile String cachedHost = null;

    public static String getHost() {
        if (cachedHost == null) {
            GameCoreInitializer initializer = GameCoreInitializer.get();
            String packageName = initializer.application.getPackageName();

            String localDebugEnv = null;
            try {
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
                // For a package "com.x" the key is "debugcom.x.host"; its value is matched as an
                // environment name such as "test", not used as a URL.
                Object invoke = getMethod.invoke(null, "debug" + packageName + ".host", null);
                if (invoke instanceof String) {
                    localDebugEnv = (String) invoke;
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // Any reflection failure leaves localDebugEnv null, so resolution falls through to
                // initializer.env.
                e.printStackTrace();
            }

            String localHost = hostForEnv(localDebugEnv);
            if (localHost == null) {
                localHost = hostForEnv(initializer.env);
            }

            if (localHost == null) {
                localHost = a_2.b("https://pay-japi.payhost.example", true);
            }

            cachedHost = localHost;
        }
        return cachedHost;
    }

    private static String hostForEnv(String env) {
        if ("debug".equals(env)) {
            return "https://tpay-japi.payhost.example";
        } else if ("test".equals(env)) {
            return "https://spay-japi.payhost.example";
        }else if ("release".equals(env)) {
            return a_2.b("https://pay-japi.payhost.example", true);
        }
        // Any other name, including null, gives null, which tells getHost to try the next source.
        return null;
    }
}
