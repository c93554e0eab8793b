/*
 * Provides one shared logger registered under the QueuedByteChannel class name.
 */
package com.jetbrains.rd.platform.codeWithMe.channel

import com.intellij.openapi.diagnostic.Logger

internal object DelayLoggerHolder {
  val logger: Logger = Logger.getInstance(QueuedByteChannel::class.java)
}
