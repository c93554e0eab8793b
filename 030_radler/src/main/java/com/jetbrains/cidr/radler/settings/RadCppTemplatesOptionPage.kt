/*
 * C++ live templates options page. Configurable.NoScroll tells the platform not to wrap it in a
 * scroll pane.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.jetbrains.rider.cpp.RiderCppCoreBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

class RadCppTemplatesOptionPage(project: Project) : SimpleOptionsPageWithIdeaSettingsStorage(
  displayName = "RadCppTemplatesOptionPage",
  pageId = "RiderCppLiveTemplatesSettings"), Configurable.NoScroll {
  override fun getId(): String = pageId + "Id"
  override fun getDisplayName(): String = RiderCppCoreBundle.message("configurations.CppLanguage.name")
  /**
   * Because of the trailing slash, only keys below LiveTemplates match, and the LiveTemplates key
   * itself does not.
   */
  override fun isApplicableBackendSetting(key: String): Boolean = key.startsWith("/Default/PatternsAndTemplates/LiveTemplates/")
}
