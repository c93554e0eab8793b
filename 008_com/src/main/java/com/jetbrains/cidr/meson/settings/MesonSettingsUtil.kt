/*
 * Supplies default profile names, executable and option lists for Meson, and turns option strings
 * into argument lists and back with the platform's ParametersList rules.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.execution.configurations.ParametersList
import com.jetbrains.cidr.cpp.execution.build.getDefaultBuildProcesses

object MesonSettingsUtil {
  const val DEFAULT_PROFILE_NAME: String = "Default"
  const val DEFAULT_BUILD_DIR_NAME: String = "buildDir"
  const val DEFAULT_MESON_EXECUTABLE: String = "meson"
  val DEFAULT_SETUP_OPTIONS: List<String> by lazy { emptyList() }
  /**
   * Computed once on first access, so the job count is whatever getDefaultBuildProcesses returns
   * then; if it returns 8, the list is "-j", "8" for the whole session.
   */
  val DEFAULT_BUILD_OPTIONS: List<String> by lazy {
    buildList {
      add("-j")
      add("${getDefaultBuildProcesses()}")
    }
  }

  fun parseBuildOptions(options: String): List<String> {
    val parametersList = ParametersList.parse(options)
    return parametersList.toList()
  }

  fun joinBuildOptions(options: List<String>): String {
    return ParametersList.join(options)
  }

  /**
   * Parses exactly as parseBuildOptions does; the setup and build pairs differ only in name, so a
   * change to one is not applied to the other.
   */
  fun parseSetupOptions(options: String): List<String> {
    val parametersList = ParametersList.parse(options)
    return parametersList.toList()
  }

  fun joinSetupOptions(options: List<String>): String {
    return ParametersList.join(options)
  }
}
