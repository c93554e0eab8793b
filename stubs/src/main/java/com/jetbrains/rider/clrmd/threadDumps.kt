// Stand-in for the host's thread dumps of .NET processes: no .NET dump tool is on this machine, so a request is logged.
package com.jetbrains.rider.clrmd

/** What to dump and why. */
class CollectThreadDumpRequest private constructor(val reason: String, val allowMainThread: Boolean) {
  companion object {
    @JvmStatic fun automaticAllowMainThread(reason: String): CollectThreadDumpRequest = CollectThreadDumpRequest(reason, true)
  }
}

fun requestThreadDumpForClrProcessesBlocking(request: CollectThreadDumpRequest, vararg pids: Long) {
  System.err.println("[host] no .NET thread dump tool: not dumping ${pids.joinToString()} (${request.reason})")
}
