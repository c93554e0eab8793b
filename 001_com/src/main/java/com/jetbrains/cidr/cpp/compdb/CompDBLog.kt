/*
 * Provides one shared logger whose category is "#" followed by this package's name.
 */
package com.jetbrains.cidr.cpp.compdb

import com.intellij.openapi.diagnostic.Logger

object CompDBLog {
  val LOG = Logger.getInstance("#" + CompDBLog::class.java.getPackage()!!.name)
}
