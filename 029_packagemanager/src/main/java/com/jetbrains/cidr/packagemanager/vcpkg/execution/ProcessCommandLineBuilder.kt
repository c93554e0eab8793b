/*
 * Describes one process launch as an immutable value: the command kind, work directory, arguments,
 * timeout in milliseconds, listeners, extra environment, a forced Ninja flag and an execution id.
 * Each with-method returns a new builder with one field changed and the rest carried over. Calls
 * can therefore be chained, and the builder they started from keeps its old values.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.execution

import com.intellij.execution.process.ProcessListener
import java.io.File

data class ProcessCommandLineBuilder(val commandLineType: ProcessCommandLineType, val workDirectory: File? = null, val parameters: List<String> = listOf(), val timeMilliseconds: Int? = null, val processListeners: List<ProcessListener> = listOf(), val additionalEnvironment: Map<String, String> = mapOf(), val isForcedNinjaCMake: Boolean = false, val executionId: Long? = null) {
  fun copy() = ProcessCommandLineBuilder(commandLineType, workDirectory, parameters, timeMilliseconds, processListeners, additionalEnvironment, isForcedNinjaCMake, executionId)

  private fun withParameters(parameters: List<String>) = ProcessCommandLineBuilder(commandLineType, workDirectory, parameters, timeMilliseconds, processListeners, additionalEnvironment, isForcedNinjaCMake, executionId)

  /**
   * Appends after the existing parameters and keeps their order, so ["install"] plus "zlib" gives
   * ["install", "zlib"].
   */
  private fun withAdditionalParameters(additionalParameters: List<String>) = withParameters(this.parameters + additionalParameters)

  fun withAdditionalParameters(vararg additionalParameters: String) = withAdditionalParameters(additionalParameters.toList())

  /**
   * Passing null clears any earlier id.
   */
  fun withExecutionId(executionId: Long?) = ProcessCommandLineBuilder(commandLineType, workDirectory, parameters, timeMilliseconds, processListeners, additionalEnvironment, isForcedNinjaCMake, executionId)

  fun withForcedCMakeNinja(isForced: Boolean) = ProcessCommandLineBuilder(commandLineType, workDirectory, parameters, timeMilliseconds, processListeners, additionalEnvironment, isForced, executionId)
}
