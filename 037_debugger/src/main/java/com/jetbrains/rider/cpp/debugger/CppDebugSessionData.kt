package com.jetbrains.rider.cpp.debugger

import com.intellij.xdebugger.XDebugProcess
import java.util.WeakHashMap

/** The id under which the backend knows each C/C++ debug session: given to a process when it is first asked for. */
object CppDebugSessionData {
  private val ids = WeakHashMap<XDebugProcess, Int>()
  private var lastId = 0

  @JvmStatic
  fun getSessionId(process: XDebugProcess): Int = synchronized(ids) { ids.getOrPut(process) { ++lastId } }
}
