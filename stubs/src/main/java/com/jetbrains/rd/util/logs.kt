// Stand-in for the rd library's logger extensions.
package com.jetbrains.rd.util

fun ILog.error(message: Any?, throwable: Throwable? = null) = log("ERROR", message, throwable)
