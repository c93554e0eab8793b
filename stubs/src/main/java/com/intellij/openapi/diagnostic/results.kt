// Stand-in for the host platform's helper that logs the failure of a Result and gives its value or null.
package com.intellij.openapi.diagnostic

infix fun <T> Result<T>.getOrLogException(logger: Logger): T? = getOrElse {
  logger.error(it)
  null
}
