/*
 * Holds execution settings for a CompDB run: an optional toolchain name and an optional command
 * data context, both left null by default().
 */
package com.jetbrains.cidr.cpp.compdb.settings

import com.intellij.openapi.externalSystem.model.settings.ExternalSystemExecutionSettings
import com.jetbrains.cidr.cpp.project.command.CPPCommandDataContext

data class CompDBExecutionSettings(
  val toolchainName: String?,
  val dataContext: CPPCommandDataContext? = null
) : ExternalSystemExecutionSettings() {
  companion object {
    @JvmStatic
    fun default() = CompDBExecutionSettings(null)
  }
}
