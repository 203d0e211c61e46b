/*
 * Wraps an InputStream so that an IOException from read or skip is both rethrown and remembered,
 * letting code that only sees a swallowed failure ask getException afterwards. Wrappers are
 * recycled: obtain takes one from the shared QUEUE or makes a new one and attaches the stream, and
 * release clears both fields and offers it back. The expected order is obtain, reads, then
 * release; close only closes the wrapped stream.
 */
package com.bumptech.glide.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/** Pooled stream wrapper that remembers the last IOException thrown by the wrapped stream. */
public final class ExceptionCatchingInputStream extends InputStream {
  /**
   * Shared by all threads, so every poll and offer holds its lock.
   */
  private static final Queue<ExceptionCatchingInputStream> QUEUE = Util.createQueue(0);

  /**
   * Null between release and the next obtain.
   */
  private InputStream wrapped;
  /**
   * Holds only the most recent failure; a later successful read does not clear it, only release
   * does.
   */
  private IOException exception;

  /**
   * Package-private so instances come from obtain.
   */
  ExceptionCatchingInputStream() {
    // Do nothing.
  }

  /**
   * Reuses a pooled wrapper when one is free and creates one only when the pool is empty.
   */
  public static ExceptionCatchingInputStream obtain(InputStream toWrap) {
    ExceptionCatchingInputStream result;
    synchronized (QUEUE) {
      result = QUEUE.poll();
    }
    if (result == null) {
      result = new ExceptionCatchingInputStream();
    }

    // exception needs no reset here: pooled wrappers had it cleared by release, and new ones start
    // with null.
    result.setInputStream(toWrap);
    return result;
  }

  /**
   * Holds the last IOException seen by read or skip, so callers can inspect it after the exception
   * was caught elsewhere.
   */
  public IOException getException() {
    return exception;
  }

  @Override
  public int available() throws IOException {
    // available, mark, markSupported and reset delegate without recording exceptions; only the
    // read and skip methods record them.
    return wrapped.available();
  }

  /**
   * Clears both fields before pooling so the pooled wrapper keeps no stream. The caller must not
   * use this object afterwards: any delegating call would then throw NullPointerException.
   */
  public void release() {
    exception = null;
    wrapped = null;
    synchronized (QUEUE) {
      QUEUE.offer(this);
    }
  }

  @Override
  public void close() throws IOException {
    // Closes only the wrapped stream; it does not return this wrapper to the pool.
    wrapped.close();
  }

  void setInputStream(InputStream toWrap) {
    wrapped = toWrap;
  }

  @Override
  public void mark(int readLimit) {
    wrapped.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return wrapped.markSupported();
  }

  @Override
  public int read() throws IOException {
    try {
      return wrapped.read();
    } catch (IOException e) {
      // Records the exception, then rethrows it so the caller still sees the failure.
      exception = e;
      throw e;
    }
  }

  @Override
  public synchronized void reset() throws IOException {
    wrapped.reset();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    try {
      return wrapped.skip(byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    try {
      return wrapped.read(buffer);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    try {
      return wrapped.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }
}
