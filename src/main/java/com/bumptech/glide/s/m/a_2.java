package com.bumptech.glide.s.m;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {

  public interface f_2 {

     c_2 b();
  }

  public interface d_2<T> {
     T a();
  }

  public interface g_2<T> {
    void a( T object);
  }

  private static final g_2<Object> a = new g_2<Object>() {
    @Override
    public void a( Object object) {
      // Do nothing.
    }
  };

  /**
   * Wraps a pool so that empty acquisitions fall back to the factory, and released objects are
   * reset before they are offered back.
   */
  private static final class e_2<T> implements b.h.m.e_2<T> {
    private final b.h.m.e_2<T> c;
    private final  d_2<T> a;
    private final  g_2<T> b;

    e_2(b.h.m.e_2<T> pool,  d_2<T> factory,
                   g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T b() {
      T result = c.b();
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Pooled objects of type f_2 get b(false) on acquire and b(true) on release.
      if (result instanceof f_2) {
        ((f_2) result).b().b(false);
      }
      return result;
    }

    @Override
    public boolean a(T instance) {
      if (instance instanceof f_2) {
        ((f_2) instance).b().b(true);
      }
      // The resetter runs even when the underlying pool then refuses the instance. The return
      // value is the pool's answer.
      b.a(instance);
      return c.a(instance);
    }
  }
  private static <T extends f_2> b.h.m.e_2<T> a(
      b.h.m.e_2<T> pool,  d_2<T> factory) {
    return b(pool, factory, a_2.<T>c());
  }

  private static <T> b.h.m.e_2<T> b(
      b.h.m.e_2<T> pool,
       d_2<T> factory, g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> g_2<T> c() {
    return (g_2<T>) a;
  }

  /**
   * The pool holds at most size idle objects. Released objects get no reset beyond the f_2 flag.
   */
  public static <T extends f_2> b.h.m.e_2<T> d(
      int size,  d_2<T> factory) {
    return a(new b.h.m.g_2<T>(size), factory);
  }

  public static <T> b.h.m.e_2<List<T>> e() {
    // Default capacity of 20 idle lists.
    return f(20);
  }

  public static <T> b.h.m.e_2<List<T>> f(int size) {
    // Lists are cleared on release, so an acquired list always starts empty.
    return b(
        new b.h.m.g_2<List<T>>(size),
        new d_2<List<T>>() {
           @Override
          public List<T> a() {
            return new ArrayList<>();
          }
        },
        new g_2<List<T>>() {
           @Override
          public void a( List<T> object) {
            object.clear();
          }
        });
  }
}
