/*
 * Edits a remote debugger value: each method starts a task on the value's model, tied to the given
 * lifetime, and handles its one result through the platform callback. Setting a value sends the
 * expression text and reports success, fault or cancellation. Fetching the initial editor text
 * falls back to null and logs an error on failure.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.diagnostic.logger
import com.intellij.xdebugger.XExpression
import com.intellij.xdebugger.frame.XValueModifier
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

internal class ThinClientValueModifier(
  private val lifetime: Lifetime,
  private val value: ThinClientNamedValue,
) : XValueModifier() {
  override fun setValue(expression: XExpression, callback: XModificationCallback) {
    // Both the task and the subscription are bound to the lifetime, so ending it stops waiting for
    // the result.
    value.model.setValue.start(lifetime, expression.expression).result.adviseOnce(lifetime) { result ->
      when (result) {
        is RdTaskResult.Success -> callback.valueModified()
        is RdTaskResult.Fault -> callback.errorOccurred(result.error.reasonMessage)
        is RdTaskResult.Cancelled -> callback.errorOccurred(PlatformFrontendSplitBundle.message("debugger.task.canceled"))
      }
    }
  }

  override fun calculateInitialValueEditorText(callback: XInitialValueCallback) {
    value.model.getInitialValueEditorText.start(lifetime, Unit).result.adviseOnce(lifetime) { result ->
      if (result is RdTaskResult.Success) {
        callback.setValue(result.value)
      }
      else {
        // The callback still gets an answer on fault or cancellation, here null.
        callback.setValue(null)
        val reason = when (result) {
          is RdTaskResult.Fault -> result.error.reasonMessage
          else -> "Task was cancelled"
        }
        logger.error("Failed to get initial value for editor text: $reason")
      }
    }
  }

  companion object {
    private val logger = logger<ThinClientValueModifier>()
  }
}
