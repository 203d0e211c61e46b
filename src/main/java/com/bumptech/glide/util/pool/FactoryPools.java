/*
 * Builds object pools that never come back empty: a FactoryPool asks its wrapped androidx pool
 * first and falls back to a Factory, and on release marks Poolable objects recycled, runs a
 * Resetter, then offers the object back. threadSafe pools Poolable objects with a no-op resetter;
 * threadSafeList pools ArrayLists that are cleared on release. Both back onto a SynchronizedPool,
 * so acquire and release may be called from any thread.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {

  public interface Poolable {

    StateVerifier getVerifier();
  }

  public interface Factory<T> {
    /**
     * Called only when the wrapped pool has nothing to hand out.
     */
    T create();
  }

  public interface Resetter<T> {
    void reset(T object);
  }

  /**
   * One shared instance serves every type, since it never touches the object.
   */
  private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object object) {
      // Do nothing.
    }
  };

  /**
   * Wraps a pool so that empty acquisitions fall back to the factory, and released objects are
   * reset before they are offered back.
   */
  private static final class FactoryPool<T> implements Pool<T> {
    private final Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        // Only newly created objects are logged, and only when verbose logging is on for the tag.
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Poolable objects get setRecycled(false) on acquire and setRecycled(true) on release.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true);
      }
      // The resetter runs even when the underlying pool then refuses the instance. The return
      // value is the pool's answer.
      resetter.reset(instance);
      // SimplePool returns false when it already holds its maximum, and throws
      // IllegalStateException for an instance it already holds.
      return pool.release(instance);
    }
  }
  private static <T extends Poolable> Pool<T> build(
      Pool<T> pool, Factory<T> factory) {
    return build(pool, factory, FactoryPools.<T>emptyResetter());
  }

  private static <T> Pool<T> build(
      Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * The unchecked cast is sound because EMPTY_RESETTER ignores its argument.
   */
  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> emptyResetter() {
    return (Resetter<T>) EMPTY_RESETTER;
  }

  /**
   * The pool holds at most size idle objects. Released objects get no reset beyond the recycled
   * flag of a Poolable.
   */
  public static <T extends Poolable> Pool<T> threadSafe(
      int size, Factory<T> factory) {
    return build(new SynchronizedPool<T>(size), factory);
  }

  public static <T> Pool<List<T>> threadSafeList() {
    // Default capacity of 20 idle lists.
    return threadSafeList(20);
  }

  /**
   * Example: with size 2, releasing three lists clears all three, the pool keeps two and the third
   * release returns false.
   */
  public static <T> Pool<List<T>> threadSafeList(int size) {
    // Lists are cleared on release, so an acquired list always starts empty.
    return build(
        new SynchronizedPool<List<T>>(size),
        new Factory<List<T>>() {
           @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
           @Override
          public void reset(List<T> object) {
            object.clear();
          }
        });
  }
}
