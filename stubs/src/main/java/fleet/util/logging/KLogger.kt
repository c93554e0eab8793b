// Stand-in for the kernel's lazy logger: messages are built only when their level is on, and go to the host's log.
package fleet.util.logging

import com.intellij.openapi.diagnostic.Logger

class KLogger(@PublishedApi internal val logger: Logger) {
  val isTraceEnabled: Boolean get() = logger.isTraceEnabled
  val isWarnEnabled: Boolean get() = true

  inline fun trace(message: () -> Any?) { if (isTraceEnabled) logger.trace(message().toString()) }

  inline fun warn(t: Throwable?, message: () -> Any?) { logger.warn(message().toString(), t) }
}

object KLoggers {
  fun logger(name: String): KLogger = KLogger(Logger.getInstance(name))
}

/** The name of the class that holds [block]: the lambda's class name without its synthetic suffix. */
fun loggerNameFromSource(block: () -> Unit): String = block.javaClass.name.substringBefore('$')
