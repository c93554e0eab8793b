/*
 * Scans CMake PSI files to tell whether any command turns on C++ module std support. The public
 * check walks each file's commands and keeps only set, set_property and set_target_properties.
 * Each kept command is then matched against its own argument pattern, with a shared truthiness
 * test for the value.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.psi.util.descendants
import com.jetbrains.cmake.completion.contributors.providers.CMakeStandardCommands
import com.jetbrains.cmake.psi.CMakeCommand
import com.jetbrains.cmake.psi.CMakeFile
import com.jetbrains.cmake.psi.util.CMakePsiUtils

/**
 * Short-circuits on the first matching command in any file; an empty sequence yields false.
 */
fun isAutoSTDModuleSearchPathsEnabled(dependencyFiles: Sequence<CMakeFile>): Boolean {
  // Walks parents before their children, so every nested command is visited.
  return dependencyFiles.any { it.descendants(childrenFirst = false)
      .filterIsInstance<CMakeCommand>()
      .filter { isRelevantCommand(it) }
      .any { commandEnablesModuleStd(it)}
    }
}

/**
 * Commands without an argument list never enable the setting.
 */
private fun commandEnablesModuleStd(cmd: CMakeCommand): Boolean {
  val argList = cmd.cMakeArgumentList ?: return false
  return when {
    // For example, set(CMAKE_CXX_MODULE_STD ON) gives true, because argument 0 is the variable and
    // argument 1 is truthy.
    CMakePsiUtils.isCommand(cmd, CMakeStandardCommands.SET_COMMAND_NAME) ->
      argList.getOrNull(0)?.text == "CMAKE_CXX_MODULE_STD" && isCMakeTrue(argList.getOrNull(1)?.text)
    CMakePsiUtils.isCommand(cmd, CMakeStandardCommands.SET_PROPERTY_COMMAND_NAME) -> {
      // For set_property(TARGET t PROPERTY CXX_MODULE_STD 1), PROPERTY is at index 2 and the name
      // at index 3; 2+1 equals 3, and "1" at index 4 is truthy.
      val propertyKeywordIndex = argList.indexOfFirst { it.text == "PROPERTY" }
      val propertyIndex = argList.indexOfFirst { it.text == "CXX_MODULE_STD" }
      propertyIndex >= 0 && propertyKeywordIndex + 1 == propertyIndex && isCMakeTrue(argList.getOrNull(propertyIndex + 1)?.text)
    }
    CMakePsiUtils.isCommand(cmd, CMakeStandardCommands.SET_TARGET_PROPERTIES) -> {
      // For set_target_properties(t PROPERTIES CXX_MODULE_STD TRUE), PROPERTIES at index 1
      // precedes the name at index 2, and TRUE follows it.
      val propertyKeywordIndex = argList.indexOfFirst { it.text == "PROPERTIES" }
      val propertyIndex = argList.indexOfFirst { it.text == "CXX_MODULE_STD" }
      propertyIndex >= 0 && propertyKeywordIndex < propertyIndex && isCMakeTrue(argList.getOrNull(propertyIndex + 1)?.text)
    }
    else -> false
  }
}

/**
 * Accepts only 1, ON or TRUE in any letter case; null, a missing value or something like YES
 * yields false.
 */
private fun isCMakeTrue(str: String?) = (str ?: "").uppercase() in setOf("1", "ON", "TRUE")

private fun isRelevantCommand(it: CMakeCommand) = CMakePsiUtils.isCommand(it, CMakeStandardCommands.SET_COMMAND_NAME) ||
                                                  CMakePsiUtils.isCommand(it, CMakeStandardCommands.SET_PROPERTY_COMMAND_NAME) ||
                                                  CMakePsiUtils.isCommand(it, CMakeStandardCommands.SET_TARGET_PROPERTIES)
