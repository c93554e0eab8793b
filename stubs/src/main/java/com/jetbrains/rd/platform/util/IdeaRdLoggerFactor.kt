// Stand-in for the host platform's rd logger factory: rd loggers that write to the host's log.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.ILog
import com.jetbrains.rd.util.ILoggerFactory

object IdeaRdLoggerFactor : ILoggerFactory {
  override fun getLogger(category: String): ILog {
    val logger = Logger.getInstance(category)
    return object : ILog {
      override fun log(level: String, message: Any?, throwable: Throwable?) {
        logger.info("$level $message", throwable)
      }
    }
  }
}
