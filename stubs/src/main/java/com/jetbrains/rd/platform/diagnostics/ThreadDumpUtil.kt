// Stand-in for the rd platform's backend thread-dump request: there is no backend process here, so the request is logged.
package com.jetbrains.rd.platform.diagnostics

import com.intellij.openapi.diagnostic.Logger

object ThreadDumpUtil {
  private val LOG = Logger.getInstance(ThreadDumpUtil::class.java)

  fun requestBackendThreadDumps(description: String) {
    LOG.warn("Backend thread dumps requested: $description")
  }
}
