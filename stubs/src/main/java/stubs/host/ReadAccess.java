// The host stand-in's read access: the UI thread, and a thread inside a read action, may read the model. The stand-in
// takes no read lock; it only counts the read actions each thread is in.
package stubs.host;

import java.awt.EventQueue;

public final class ReadAccess {
  private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

  private ReadAccess() { }

  public static boolean isAllowed() { return EventQueue.isDispatchThread() || DEPTH.get()[0] > 0; }

  public static void enter() { DEPTH.get()[0]++; }

  public static void exit() { DEPTH.get()[0]--; }
}
