/*
 * Stand-in for androidx Pools.SynchronizedPool under its shrunk name, as far as the unused Glide
 * copies in src/main/java need it: at most maxSize idle objects.
 */
package b.h.m;

public class g_2<T> implements e_2<T> {

    private final Object[] pool;
    private int size;

    public g_2(int maxSize) {
        pool = new Object[maxSize];
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized T b() {
        if (size == 0) {
            return null;
        }
        T instance = (T) pool[--size];
        pool[size] = null;
        return instance;
    }

    @Override
    public synchronized boolean a(T instance) {
        if (size == pool.length) {
            return false;
        }
        pool[size++] = instance;
        return true;
    }
}
