/*
 * Builds and caches Retrofit instances and creates service proxies from them. create decides
 * whether HTTP body logging is on from the "OkHttp" log tag. Unless "LogAll" is also loggable, it
 * additionally requires a tag derived from the service's request path. getRetrofit looks up the
 * base URL, falling back to HostEnv.getHost when none is given, in one of two LRU caches of four
 * entries each: one for logging clients and one for plain clients. On a miss, buildRetrofit
 * creates a client with Gson conversion, 20-second timeouts, the shared header interceptor and
 * GameCoreInitializer's callback executor.
 */
package com.transsion.gamecore.httprequest;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.LruCache;

import com.transsion.gamecore.GameCoreInitializer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * http请求类
 */
public final class RetrofitHelper {

  /**
   * Created lazily by getHelper with double-checked locking; getRetrofit always passes the
   * non-null result, so buildRetrofit's timeout, header and executor setup always runs.
   */
  private static volatile RetrofitConfig helper = null;
  /**
   * Allocated on the first logging request; like retrofitCache it holds at most four base URLs and
   * evicts the least recently used.
   */
  private static volatile LruCache<String, Retrofit> loggingRetrofitCache = null;
  private static final LruCache<String, Retrofit> retrofitCache = new LruCache<>(4);

  public static <T> T create(Class<T> className) {
    return create(className, (String) null);
  }

  public static Retrofit getRetrofit(String baseUrl) {
    return getRetrofit(baseUrl, false);
  }

  /**
   * Unlike create(Class), this overload takes the caller's flag as given and never inspects log
   * tags.
   */
  public static <T> T create(Class<T> className, boolean enableLog) {
    return getRetrofit(null, enableLog).create(className);
  }

  public static Retrofit getRetrofit(String baseUrl, boolean enableLog) {
    if (TextUtils.isEmpty(baseUrl)) {
      getHelper();
      baseUrl = HostEnv.getHost();
      if (TextUtils.isEmpty(baseUrl)) {
        throw new NullPointerException(RetrofitConfig.class.getName() + " Class Method defaultBaseUrl return empty value");
      }
    }

    Retrofit retrofit = null;
    RetrofitConfig helper = null;
    if (enableLog) {
      helper = getHelper();
      LruCache<String, Retrofit> loggingCache = loggingRetrofitCache;
      if (loggingCache == null) {
        synchronized (RetrofitHelper.class) {
          loggingCache = loggingRetrofitCache;
          if (loggingCache == null) {
            loggingCache = new LruCache<>(4);
            loggingRetrofitCache = loggingCache;
          }
        }
      }

      synchronized (RetrofitHelper.class) {
        retrofit = loggingCache.get(baseUrl);
      }

      // Lookup and insert are locked separately, so two threads missing at once may each build a
      // Retrofit; the later put replaces the earlier entry.
      if (retrofit == null) {
        retrofit = buildRetrofit(helper, baseUrl, true);

        synchronized (RetrofitHelper.class) {
          loggingCache.put(baseUrl, retrofit);
        }
      }
    } else {
      helper = getHelper();
      LruCache<String, Retrofit> cache = retrofitCache;
      // The plain cache is guarded by its own monitor, while the logging cache uses the class
      // lock.
      synchronized (cache) {
        retrofit = cache.get(baseUrl);
      }

      if (retrofit == null) {
        retrofit = buildRetrofit(helper, baseUrl, false);

        synchronized (cache) {
          cache.put(baseUrl, retrofit);
        }
      }
    }
    return retrofit;
  }

  public static <T> T create(Class<T> className, String baseUrl) {
    boolean enableLog = Log.isLoggable("OkHttp", Log.DEBUG);
    // With "LogAll" loggable, every service logs whenever "OkHttp" does; otherwise the service's
    // derived tag must be loggable too.
    if (enableLog && !Log.isLoggable("LogAll", Log.DEBUG)) {
      String tag = null;
      String path = null;
      // The path of the first annotated request method decides the log tag
      for (Method method : className.getDeclaredMethods()) {
        GET get;
        POST post;

        if ((get = method.getAnnotation(GET.class)) != null)
          path = get.value();
        else if ((post = method.getAnnotation(POST.class)) != null)
          path = post.value();
        else {
          PUT put;
          DELETE delete;
          if ((put = method.getAnnotation(PUT.class)) != null)
            path = put.value();
          else if ((delete = method.getAnnotation(DELETE.class)) != null)
            path = delete.value();
          else
            path = null;
        }

        // Only the first method with one of the four annotations counts, in getDeclaredMethods
        // order, which reflection does not define.
        if (path != null) {
          break;
        }
      }

      if (!TextUtils.isEmpty(path)) {

        // The tag joins the last two non-empty segments, scanned from the end: "/api/v1/user/info"
        // gives left "info", right "user", tag "userinfo"; a lone "login" gives "login".
        String[] ps = path.split("/");
        String left = null, right = null;
        for (int i = ps.length - 1; i >= 0; i--) {
          String s = ps[i];
          if (s == null) {
            continue;
          }

          s = s.trim();
          if (s.length() <= 0) {
            continue;
          }

          if (left == null) {
            left = s;
          } else {
            right = s;
            break;
          }
        }
        if (left != null) {
          if (right == null) {
            tag = left;
          } else {
            tag = right + left;
          }
        }
      }
      // No annotated method or a blank path leaves tag null, which turns logging off.
      enableLog = tag != null && Log.isLoggable(tag, Log.DEBUG);
    }
    return getRetrofit(baseUrl, enableLog).create(className);
  }

  private static RetrofitConfig getHelper() {
    RetrofitConfig helper = RetrofitHelper.helper;
    if (helper == null) {
      synchronized (RetrofitHelper.class) {
        helper = RetrofitHelper.helper;
        if (helper == null) {
          helper = new RetrofitConfig();
          RetrofitHelper.helper = helper;
        }
      }
    }
    return helper;
  }

  private static Retrofit buildRetrofit(RetrofitConfig helper, String baseUrl, boolean enableLog) {

    Retrofit.Builder builder = new Retrofit.Builder();
    builder
        .addConverterFactory(GsonConverterFactory.create());

    OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
    if (helper != null) {
      // Milliseconds, so both connect and read time out after 20 seconds.
      long timeout = 20000;
      okBuilder
              .connectTimeout(timeout, TimeUnit.MILLISECONDS)
              .readTimeout(timeout, TimeUnit.MILLISECONDS);
      okBuilder.addInterceptor(HeaderDynamicInterceptor.getInstance());
      // Runs on every cache miss, each time a new client is built.
      HeaderDynamicInterceptor.add("X-PackageName", GameCoreInitializer.getApp().getPackageName());
    }
    if (enableLog) {
      Interceptor interceptor = new HttpLoggingInterceptor()
              .setLevel(HttpLoggingInterceptor.Level.BODY);
      okBuilder.addInterceptor(interceptor);
    }
    builder.client(okBuilder.build());
    if (helper != null) {
      Executor executor = GameCoreInitializer.get().executor;
      // Retrofit callbacks such as CB.onResponse run on this executor instead of the platform
      // default.
      builder.callbackExecutor(executor);
    }
    builder.baseUrl(baseUrl);
    return builder.build();
  }
}
