// Stand-in for the rd library's holder of the logger that errors go to.
package com.jetbrains.rd.util

object RdDefaultErrorLoggerHolder {
  private val logger = object : ILog {}

  @JvmStatic fun getDefaultErrorLogger(): ILog = logger
}
