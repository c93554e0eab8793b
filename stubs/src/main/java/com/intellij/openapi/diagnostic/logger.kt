// Stand-in for the host platform's Kotlin logger accessors.
package com.intellij.openapi.diagnostic

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

fun logger(category: String): Logger = Logger.getInstance(category)

fun <T : Any> T.thisLogger(): Logger = Logger.getInstance(javaClass)

@Suppress("NOTHING_TO_INLINE")
inline fun fileLogger(): Logger = Logger.getInstance("#file")

inline fun Logger.debug(e: Exception? = null, lazyMessage: () -> String) {
  if (isDebugEnabled) debug(lazyMessage(), e)
}

inline fun Logger.trace(lazyMessage: () -> String) {
  if (isTraceEnabled) trace(lazyMessage())
}

inline fun <T> Logger.runAndLogException(runnable: () -> T): T? =
  try { runnable() } catch (e: Exception) { error(e); null }
