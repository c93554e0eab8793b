// Stand-in for the host platform's coroutine helpers: the UI dispatcher (the AWT event thread), read and write
// actions (run directly: the host has no read-write lock) and the application accessor.
package com.intellij.openapi.application

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.awt.EventQueue
import kotlin.coroutines.CoroutineContext

private object EdtDispatcher : CoroutineDispatcher() {
  override fun isDispatchNeeded(context: CoroutineContext): Boolean = !EventQueue.isDispatchThread()

  override fun dispatch(context: CoroutineContext, block: Runnable) = EventQueue.invokeLater(block)

  override fun toString(): String = "EDT"
}

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineContext get() = EdtDispatcher

@Suppress("UnusedReceiverParameter")
val Dispatchers.UI: CoroutineContext get() = EdtDispatcher

suspend fun <T> readAction(action: () -> T): T = runReadAction(action)

suspend fun <T> smartReadAction(project: com.intellij.openapi.project.Project, action: () -> T): T = runReadAction(action)

suspend fun <T> readAndWriteAction(action: () -> T): T = action()

suspend fun <T> writeAction(action: () -> T): T = withContext(EdtDispatcher) { action() }

suspend fun <T> edtWriteAction(action: () -> T): T = withContext(EdtDispatcher) { action() }

fun <T> runReadAction(action: () -> T): T {
  stubs.host.ReadAccess.enter()
  try { return action() } finally { stubs.host.ReadAccess.exit() }
}

fun <T> runWriteAction(action: () -> T): T = action()

/** The modality as a coroutine context element: the host runs no modal dialogs, so it adds nothing. */
fun ModalityState.asContextElement(): CoroutineContext = kotlin.coroutines.EmptyCoroutineContext
