package com.bumptech.glide.s;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/** Pooled stream wrapper that remembers the last IOException thrown by the wrapped stream. */
public final class d_2 extends InputStream {
  /**
   * Shared by all threads, so every poll and offer holds its lock.
   */
  private static final Queue<d_2> a = l.e(0);

  private InputStream b;
  private IOException c;

  d_2() {
    // Do nothing.
  }

  /**
   * Reuses a pooled wrapper when one is free and creates one only when the pool is empty.
   */
  public static d_2 b(InputStream toWrap) {
    d_2 result;
    synchronized (a) {
      result = a.poll();
    }
    if (result == null) {
      result = new d_2();
    }

    result.g(toWrap);
    return result;
  }

  /**
   * Holds the last IOException seen by read or skip, so callers can inspect it after the exception
   * was caught elsewhere.
   */
  public IOException a() {
    return c;
  }

  @Override
  public int available() throws IOException {
    return b.available();
  }

  /**
   * Clears both fields before pooling so the pooled wrapper keeps no stream. The caller must not
   * use this object afterwards: any delegating call would then throw NullPointerException.
   */
  public void c() {
    c = null;
    b = null;
    synchronized (a) {
      a.offer(this);
    }
  }

  @Override
  public void close() throws IOException {
    // Closes only the wrapped stream; it does not return this wrapper to the pool.
    b.close();
  }

  void g(InputStream toWrap) {
    b = toWrap;
  }

  @Override
  public void mark(int readLimit) {
    b.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return b.markSupported();
  }

  @Override
  public int read() throws IOException {
    try {
      return b.read();
    } catch (IOException e) {
      // Records the exception, then rethrows it so the caller still sees the failure.
      c = e;
      throw e;
    }
  }

  @Override
  public synchronized void reset() throws IOException {
    b.reset();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    try {
      return b.skip(byteCount);
    } catch (IOException e) {
      c = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    try {
      return b.read(buffer);
    } catch (IOException e) {
      c = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    try {
      return b.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      c = e;
      throw e;
    }
  }
}
