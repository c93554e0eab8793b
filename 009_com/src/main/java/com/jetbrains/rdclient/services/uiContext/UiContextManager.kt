/*
 * Keeps a protocol-side UI context model (caret, focus, selection, text control and document
 * values) in step with the local editors and exposes signals that fire when it changes. At startup
 * a UI-thread coroutine takes the model from the backend protocol, zeroes its values, registers
 * one listener on the editor event multicaster, then builds anyChange from the keys in
 * keysForSignal. ignoringContextChange temporarily swaps anyChangeExceptIgnoring for a signal over
 * fewer keys, and isActualValues compares timestamps sent from the remote side with the local
 * values. uiContext and both signals can only be read after that startup coroutine has run.
 */
package com.jetbrains.rdclient.services.uiContext

import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.ex.EditorEventMulticasterEx
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.ide.model.uicontext.ContextKey
import com.jetbrains.ide.model.uicontext.ContextPair
import com.jetbrains.ide.model.uicontext.UiContextModel
import com.jetbrains.ide.model.uicontext.uiContextModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.getValueOrThrow
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.LifetimedProjectComponent
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<UiContextManager>()

open class UiContextManager(project: Project) : LifetimedProjectComponent(project) {

  companion object {
    fun getInstance(project: Project): UiContextManager = project.getComponent(UiContextManager::class.java)
  }

  private var _uiContext: UiContextModel? = null
  // Throws if read before the startup coroutine assigns _uiContext.
  val uiContext: UiContextModel
    get() = _uiContext!!

  // Focus is not in this list, so a focus change alone never fires anyChange.
  val keysForSignal = arrayListOf(ContextKey.Document, ContextKey.TextControl, ContextKey.Caret, ContextKey.Selection)

  // The order matters: the listener and the signals read uiContext, so it must be assigned first,
  // and anyChangeExceptIgnoring starts as the very same signal instance as anyChange.
  init {
    componentLifetime.launchOnUi {
      _uiContext = IdeBackend.getInstance(project).protocol.uiContextModel
      setInitialValuesForModel()
      attachListener()
      anyChange = createDisjunctionSignal(componentLifetime, keysForSignal)
      anyChangeExceptIgnoring = anyChange
    }
  }

  // Gives each of the five values a value, so get can read them with getValueOrThrow.
  private fun setInitialValuesForModel() {
    uiContext.caret.set(0)
    uiContext.focus.set(0)
    uiContext.selection.set(0)
    uiContext.textControl.set(0)
    uiContext.document.set(0)
  }

  private fun attachListener() {
    val listener: UiContextListener = createUiContextListener()
    val eventMulticaster = EditorFactory.getInstance().eventMulticaster
    // Focus changes are only listened to when the multicaster is the extended type.
    val eventMulticasterEx = eventMulticaster as? EditorEventMulticasterEx
    // All four registrations share one disposable nested in componentLifetime, so they are removed
    // when the component ends.
    val lifetime = this.componentLifetime.createNestedDisposable()
    eventMulticaster.addCaretListener(listener, lifetime)
    eventMulticaster.addDocumentListener(listener, lifetime)
    eventMulticaster.addSelectionListener(listener, lifetime)
    eventMulticasterEx?.addFocusChangeListener(listener, lifetime)
  }

  /**
   * While [block] runs, [anyChangeExceptIgnoring] does not fire on updates of [ignoringContextKeys]
   *
   * @param ignoringContextKeys context keys to be ignored
   * @param block the code block during which updates of the ignored keys are not signalled
   */
  inline fun ignoringContextChange(ignoringContextKeys: List<ContextKey>, block: () -> Unit) {
    ThreadingAssertions.assertEventDispatchThread()

    // For example, ignoring [Caret] leaves Document, TextControl and Selection.
    val newKeysForSignal = keysForSignal.filterNot { it in ignoringContextKeys }
    val lifetime: LifetimeDefinition = componentLifetime.createNested()
    lifetime.onTermination {
      anyChangeExceptIgnoring = anyChange
    }
    // Code that reads anyChangeExceptIgnoring during block gets this narrower signal, whose
    // subscriptions end with the nested lifetime.
    anyChangeExceptIgnoring = createDisjunctionSignal(lifetime, newKeysForSignal)

    block()

    // Terminating runs the handler above, which points anyChangeExceptIgnoring back at anyChange.
    lifetime.terminate(true)
  }

  // The first registered extension builds the listener if there is one; otherwise the default
  // listener is used.
  private fun createUiContextListener(): UiContextListener {
    val extPoint = EP_NAME
    val extensions = extPoint.extensionList
    if (extensions.isEmpty()) {
      return DefaultUiContextListener(project, uiContext, FileDocumentManager.getInstance(), LOG)
    }

    return extensions[0].create(project, uiContext, FileDocumentManager.getInstance(), LOG)
  }

  // True only when every pair's timestamp equals the local value for its key; an empty list gives
  // true. When the check fails, a trace log lists each key with its local and remote value.
  open fun isActualValues(values: List<ContextPair>): Boolean {
    ThreadingAssertions.assertEventDispatchThread()

    val result = values.all { it.timestamp == get(uiContext, it.key) }
    if (!result) {
      LOG.trace {
        val contextKeysDiff = values
          .filter { it.timestamp != get(uiContext, it.key) }
          .joinToString { "${it.key}: local ${get(uiContext, it.key)}, remote ${it.timestamp}" }
        "Actual values check failed: $contextKeysDiff"
      }
    }

    return result
  }

  // Any key other than the five logs an error and reads as 0, which can then match a remote
  // timestamp of 0.
  private fun get(model: UiContextModel, key: ContextKey): Int {
    ThreadingAssertions.assertEventDispatchThread()

    fun parseKey(key: ContextKey): Int = when (key) {
      ContextKey.Caret -> model.caret.getValueOrThrow().toInt()
      ContextKey.Focus -> model.focus.getValueOrThrow().toInt()
      ContextKey.Selection -> model.selection.getValueOrThrow().toInt()
      ContextKey.TextControl -> model.textControl.getValueOrThrow().toInt()
      ContextKey.Document -> model.document.getValueOrThrow().toInt()
      else -> {
        LOG.error("Unexpected context key")
        0
      }
    }

    return parseKey(key)
  }

  // Each listed key's change stream fires the returned signal with true for as long as lifetime
  // lives; a key listed twice makes one change fire it twice.
  fun createDisjunctionSignal(lifetime: Lifetime, components: List<ContextKey>): Signal<Boolean> {
    val ret = Signal<Boolean>()
    with(ret) {
      for (it in components) {
        when (it) {
          ContextKey.Caret -> uiContext.caret.change.advise(lifetime) { ret.fire(true) }
          ContextKey.Focus -> uiContext.focus.change.advise(lifetime) { ret.fire(true) }
          ContextKey.Selection -> uiContext.selection.change.advise(lifetime) { ret.fire(true) }
          ContextKey.TextControl -> uiContext.textControl.change.advise(lifetime) { ret.fire(true) }
          ContextKey.Document -> uiContext.document.change.advise(lifetime) { ret.fire(true) }
          else -> LOG.error("Unexpected context key")
        }
      }
    }

    return ret
  }

  // Assigned by the startup coroutine; reading either property before then throws.
  lateinit var anyChange: Signal<Boolean>
  lateinit var anyChangeExceptIgnoring: Signal<Boolean>
}
