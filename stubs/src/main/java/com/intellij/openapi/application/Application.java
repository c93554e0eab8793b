// Stand-in for the host platform's Application: the application-level container and its threads.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface Application extends ComponentManager {
  void invokeLater(Runnable runnable);

  default void invokeLater(Runnable runnable, ModalityState state) { invokeLater(runnable); }

  void invokeAndWait(Runnable runnable);

  default void invokeAndWait(Runnable runnable, ModalityState state) { invokeAndWait(runnable); }

  boolean isDispatchThread();

  default boolean isReadAccessAllowed() { return stubs.host.ReadAccess.isAllowed(); }

  default boolean isWriteAccessAllowed() { return isDispatchThread(); }

  default void assertIsDispatchThread() { }

  default void assertReadAccessAllowed() { }

  default void assertWriteAccessAllowed() { }

  default void assertIsNonDispatchThread() { }

  default void runReadAction(Runnable action) { runReadAction((Computable<Object>)() -> { action.run(); return null; }); }

  default <T> T runReadAction(Computable<T> computation) { return runReadAction((ThrowableComputable<T, RuntimeException>)computation::compute); }

  default <T, E extends Throwable> T runReadAction(ThrowableComputable<T, E> computation) throws E {
    stubs.host.ReadAccess.enter();
    try { return computation.compute(); } finally { stubs.host.ReadAccess.exit(); }
  }

  default void runWriteAction(Runnable action) { action.run(); }

  default <T> T runWriteAction(Computable<T> computation) { return computation.compute(); }

  default <T, E extends Throwable> T runWriteAction(ThrowableComputable<T, E> computation) throws E { return computation.compute(); }

  Future<?> executeOnPooledThread(Runnable action);

  <T> Future<T> executeOnPooledThread(Callable<T> action);

  default boolean isUnitTestMode() { return false; }

  /** The stand-in's write actions run at once, unannounced: a listener added here is not called. */
  default void addApplicationListener(ApplicationListener listener, com.intellij.openapi.Disposable parent) { }

  /** Ends the program (in tests only reported). */
  default void exit(boolean force, boolean exitConfirmed, boolean restart) {
    System.out.println("[host] exit" + (restart ? " and restart" : ""));
    if (!isUnitTestMode()) System.exit(0);
  }

  default boolean isHeadlessEnvironment() { return true; }

  default boolean isCommandLine() { return true; }

  default boolean isInternal() { return false; }

  default boolean isEAP() { return false; }

  default boolean isActive() { return true; }

  default ModalityState getDefaultModalityState() { return ModalityState.nonModal(); }

  default void invokeLater(Runnable runnable, com.intellij.openapi.util.Condition<?> expired) {
    invokeLater(() -> { if (!expired.value(null)) runnable.run(); });
  }

  default void invokeLater(Runnable runnable, ModalityState state, com.intellij.openapi.util.Condition<?> expired) {
    invokeLater(runnable, expired);
  }
}
