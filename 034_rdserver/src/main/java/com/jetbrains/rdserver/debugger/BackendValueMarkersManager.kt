package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.frame.XValue
import java.util.WeakHashMap

/** The debugger values a client marked, by the protocol id the client gave each, per debug process. */
class BackendValueMarkersManager {
  private val marks = WeakHashMap<XDebugProcess, MutableMap<Int, XValue>>()

  fun markValue(process: XDebugProcess, value: XValue, protocolId: Int) {
    synchronized(marks) { marks.getOrPut(process) { HashMap() }[protocolId] = value }
  }

  fun unmarkValue(process: XDebugProcess, value: XValue, protocolId: Int) {
    synchronized(marks) { marks[process]?.remove(protocolId, value) }
  }

  fun getMarkedValues(process: XDebugProcess): Map<Int, XValue> = synchronized(marks) { marks[process].orEmpty().toMap() }

  companion object {
    private val managers = WeakHashMap<ClientProjectSession, BackendValueMarkersManager>()

    @JvmStatic fun getInstance(session: ClientProjectSession): BackendValueMarkersManager =
      synchronized(managers) { managers.getOrPut(session) { BackendValueMarkersManager() } }
  }
}
