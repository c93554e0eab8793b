package com.jetbrains.rd.platform.codeWithMe.socket

import com.intellij.openapi.diagnostic.Logger

/** The log of the connection endpoints. */
object ConnectionLog {
  val logger: Logger = Logger.getInstance(ConnectionLog::class.java)
}
