/*
 * Stand-in for androidx Pools.Pool under its shrunk name, as far as the unused Glide copies in
 * src/main/java need it: b() acquires, a(T) releases.
 */
package b.h.m;

public interface e_2<T> {
    T b();

    boolean a(T instance);
}
