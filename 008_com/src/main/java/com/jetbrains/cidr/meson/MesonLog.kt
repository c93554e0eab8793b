/*
 * Provides one shared logger named after this package, prefixed with '#'.
 */
package com.jetbrains.cidr.meson

import com.intellij.openapi.diagnostic.Logger

object MesonLog {
  val LOG = Logger.getInstance("#" + MesonLog::class.java.`package`.name)
}
