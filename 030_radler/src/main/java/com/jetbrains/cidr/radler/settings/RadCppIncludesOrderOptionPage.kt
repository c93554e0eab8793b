/*
 * C++ include-order options page. It takes only backend keys that start with
 * /Default/CodeStyle/CppSortIncludes, including longer keys under that name.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

class RadCppIncludesOrderOptionPage : SimpleOptionsPageWithIdeaSettingsStorage(
  displayName = RadBundle.message("projectConfigurable.Cpp.IncludesOrder.displayName"),
  pageId = "CppIncludesOrderOptions"
) {
  override fun getId(): String = pageId + "Id"
  override fun getHelpTopic(): String? = null
  override fun isApplicableBackendSetting(key: String): Boolean = key.startsWith("/Default/CodeStyle/CppSortIncludes")
}
