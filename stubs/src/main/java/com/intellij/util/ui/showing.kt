// Stand-in for the host platform's coroutine scopes tied to a component being on screen.
@file:JvmName("ShowingScopeKt")
package com.intellij.util.ui

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.awt.event.HierarchyEvent
import javax.swing.JComponent
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Runs [block] on the UI thread while the component is showing: it starts when the component is (or becomes) shown and is
 * cancelled when the component is hidden.
 */
fun <T> JComponent.showingScope(debugName: String, context: CoroutineContext = EmptyCoroutineContext,
                                block: suspend CoroutineScope.() -> T) {
  var scope: CoroutineScope? = null
  fun start() {
    if (scope != null) return
    scope = CoroutineScope(SupervisorJob() + Dispatchers.EDT + context).also { it.launch { block() } }
  }
  if (isShowing) start()
  addHierarchyListener { e ->
    if (e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) {
      if (isShowing) start() else { scope?.cancel(); scope = null }
    }
  }
}

/** Runs [block] once, on the UI thread, the first time the component is shown. */
fun <T> JComponent.launchOnceOnShow(debugName: String, context: CoroutineContext = EmptyCoroutineContext,
                                    block: suspend CoroutineScope.() -> T): Job {
  val job = Job()
  var started = false
  fun start() {
    if (started) return
    started = true
    CoroutineScope(job + Dispatchers.EDT + context).launch { block() }
  }
  if (isShowing) start()
  else addHierarchyListener { e ->
    if (e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && isShowing) start()
  }
  return job
}
