/*
 * Links debugger sessions to rd lifetimes, so a listener is removed when its lifetime ends and a
 * lifetime can end when the session stops.
 */
package com.jetbrains.rider.debugger.util

import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.util.application
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.intellij.xdebugger.impl.util.adviseOnSessionStopped
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * The nested disposable is disposed with the lifetime, which removes the listener.
 */
fun XDebugSession.advise(lifetime: Lifetime, listener: XDebugSessionListener) =
  addSessionListener(listener, lifetime.createNestedDisposable())

fun XDebugSession.adviseOnFrameChanged(lifetime: Lifetime, action: (executionStack: XExecutionStack, frame: XStackFrame) -> Unit) =
  advise(lifetime, object : XDebugSessionListener {
    override fun stackFrameChanged() {
      // Only XDebugSessionImpl exposes the current stack and frame; other sessions, or a missing
      // stack or frame, skip the action, and the cast below cannot fail once this one succeeded.
      val currentExecutionStack = (this@adviseOnFrameChanged as? XDebugSessionImpl)?.currentExecutionStack ?: return
      val currentStackFrame = (this@adviseOnFrameChanged as XDebugSessionImpl).currentStackFrame ?: return
      action(currentExecutionStack, currentStackFrame)
    }
  })

/**
 * With no parent the lifetime nests in Lifetime.Eternal, so only the session stop ends it.
 */
fun XDebugSession.createLifetime(parentLifetime: Lifetime? = null): Lifetime {
  val lifetime = (parentLifetime ?: Lifetime.Eternal).createNested()
  this.adviseOnSessionStopped {
    // Termination runs on the dispatch thread: at once if the stop is reported there, otherwise
    // posted with invokeLater.
    if (application.isDispatchThread) {
      lifetime.terminate()
    } else {
      application.invokeLater { lifetime.terminate() }
    }
  }
  // Callers get only the Lifetime view, not the definition that could terminate it.
  return lifetime.lifetime
}
