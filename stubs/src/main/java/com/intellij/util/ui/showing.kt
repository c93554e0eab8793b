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
  if (isShownOnHost()) start()
  addHierarchyListener { e ->
    if (e.changeFlags and SHOWN_OR_MOVED != 0L) {
      if (isShownOnHost()) start() else { scope?.cancel(); scope = null }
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
  if (isShownOnHost()) start()
  else addHierarchyListener { e ->
    if (e.changeFlags and SHOWN_OR_MOVED != 0L && isShownOnHost()) start()
  }
  return job
}

private const val SHOWN_BY_HOST = "stubs.host.shown"
private const val SHOWN_OR_MOVED = HierarchyEvent.SHOWING_CHANGED.toLong() or HierarchyEvent.PARENT_CHANGED.toLong()

/** The stand-in has no screen: a component counts as shown when it is on screen or inside a form that the host shows. */
private fun JComponent.isShownOnHost(): Boolean =
  isShowing || generateSequence<java.awt.Component>(this) { it.parent }.any { (it as? JComponent)?.getClientProperty(SHOWN_BY_HOST) == true }

/** The host shows (or hides) [form], as its window would: the showing scopes of the form's components start (or are cancelled). */
fun showOnHost(form: JComponent, shown: Boolean) {
  form.putClientProperty(SHOWN_BY_HOST, shown)
  fun fire(c: java.awt.Component) {
    c.dispatchEvent(HierarchyEvent(c, HierarchyEvent.HIERARCHY_CHANGED, form, form.parent, HierarchyEvent.SHOWING_CHANGED.toLong()))
    (c as? java.awt.Container)?.components?.forEach(::fire)
  }
  fire(form)
}
