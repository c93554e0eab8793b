/*
 * Builds a new templates page for the project given at construction each time the platform asks
 * for one.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.project.Project
import com.jetbrains.rider.cpp.configurations.CppConfigurableProviderBase

class RadCppTemplatesOptionPageProvider(val project: Project) : CppConfigurableProviderBase() {
  override fun createConfigurable(): RadCppTemplatesOptionPage = RadCppTemplatesOptionPage(project)
}
