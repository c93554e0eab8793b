/*
 * Holds one shared logger for the external-system code, named after this package.
 */
package com.jetbrains.cidr.cpp.external.system

import com.intellij.openapi.diagnostic.Logger

object CLionExternalLog {
  val LOG: Logger = Logger.getInstance("#${CLionExternalLog::class.java.`package`.name}")
}
