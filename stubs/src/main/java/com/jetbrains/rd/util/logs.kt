// Stand-in for the rd library's logger extensions.
package com.jetbrains.rd.util

fun ILog.error(message: Any?, throwable: Throwable? = null) = log("ERROR", message, throwable)

/** Trace lines are printed only with -Dhost.debug=true. */
val ILog.isTraceEnabled: Boolean get() = java.lang.Boolean.getBoolean("host.debug")
fun ILog.trace(message: () -> Any?) { if (isTraceEnabled) log("TRACE", message(), null) }
fun ILog.trace(message: Any?) { if (isTraceEnabled) log("TRACE", message, null) }
fun ILog.info(message: Any?, throwable: Throwable? = null) = log("INFO", message, throwable)
fun ILog.warn(message: Any?, throwable: Throwable? = null) = log("WARN", message, throwable)
fun ILog.warn(message: () -> Any?) = log("WARN", message(), null)
fun ILog.error(message: () -> Any?) = log("ERROR", message(), null)

fun getLogger(category: String): ILog = object : ILog {
  override fun log(level: String, message: Any?, throwable: Throwable?) =
    System.err.println("[rd] $level ${category.substringAfterLast('.')}: $message" + (throwable?.let { ": $it" } ?: ""))
}

inline fun <reified T : Any> getLogger(): ILog = getLogger(T::class.java.name)
