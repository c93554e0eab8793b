// Stand-in for the host platform's helper that runs an action once a debug session stops.
package com.intellij.xdebugger.impl.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener

fun XDebugSession.adviseOnSessionStopped(action: () -> Unit) {
  val disposable = Disposer.newDisposable("session stop")
  addSessionListener(object : XDebugSessionListener {
    override fun sessionStopped() {
      action()
      Disposer.dispose(disposable)
    }
  }, disposable)
}
