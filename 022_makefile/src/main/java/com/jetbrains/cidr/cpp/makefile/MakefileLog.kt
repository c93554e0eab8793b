/*
 * Holds one shared logger, named after this package with a leading '#'.
 */
package com.jetbrains.cidr.cpp.makefile

import com.intellij.openapi.diagnostic.Logger

object MakefileLog {
    @JvmField
    val LOG = Logger.getInstance("#" + MakefileLog::class.java.`package`.name)
}
