// Stand-in for the host platform's UI-thread helpers: run a block on the AWT event thread.
package com.intellij.openapi.application

/** Runs [runnable] now when on the UI thread, else later on it. */
fun runInEdt(modalityState: ModalityState? = null, runnable: () -> Unit) {
  if (java.awt.EventQueue.isDispatchThread()) runnable() else java.awt.EventQueue.invokeLater(runnable)
}

fun invokeLater(modalityState: ModalityState? = null, runnable: () -> Unit) = java.awt.EventQueue.invokeLater(runnable)

/** Runs [runnable] on the UI thread and waits for its result. */
fun <T> invokeAndWaitIfNeeded(modalityState: ModalityState? = null, runnable: () -> T): T {
  if (java.awt.EventQueue.isDispatchThread()) return runnable()
  var result: Result<T>? = null
  java.awt.EventQueue.invokeAndWait { result = runCatching(runnable) }
  return result!!.getOrThrow()
}

fun <T> writeIntentReadAction(action: () -> T): T = action()
