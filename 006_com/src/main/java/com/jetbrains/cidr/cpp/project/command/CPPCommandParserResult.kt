/*
 * Represents the outcome of parsing a command as a sealed hierarchy with a localized message: a
 * success wrapping a CPPCommandObject, or an open failure that may carry a cause.
 */
package com.jetbrains.cidr.cpp.project.command

import com.intellij.openapi.util.NlsSafe
import com.intellij.util.ExceptionUtil
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import org.jetbrains.annotations.Nls

sealed class CPPCommandParserResult private constructor(@Nls val message: String) {

  data class SuccessCommandObject(val commandObject: CPPCommandObject) : CPPCommandParserResult(
    message = CLionExecutionBundle.message("command.object.success.message")
  )

  open class CPPCommandParserFailure(@Nls message: String, val cause: Throwable? = null) : CPPCommandParserResult(message) {

    @Nls
    internal open fun getDetails(): String? = cause?.let { ExceptionUtil.getRootCause(it)?.message }

    @NlsSafe
    fun getDescription(): String = "$message${getDetails()?.let { ":\n$it" } ?: ""}"

  }

  override fun toString() = "${javaClass.name}($message)"

}
