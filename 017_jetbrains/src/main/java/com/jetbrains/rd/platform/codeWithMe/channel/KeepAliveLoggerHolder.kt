/*
 * Provides one shared logger registered under the KeepAliveService class name.
 */
package com.jetbrains.rd.platform.codeWithMe.channel

import com.intellij.openapi.diagnostic.Logger

internal object KeepAliveLoggerHolder {
  val logger: Logger = Logger.getInstance(KeepAliveService::class.java)
}
