/*
 * Internal C++ options page, covering symbol checking, the modules cache and performance keys.
 * Only RadCppInternalOptionsPageProvider creates it, and only in internal mode.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

class RadCppInternalOptionsPage : SimpleOptionsPageWithIdeaSettingsStorage(
  displayName = RadBundle.message("projectConfigurable.Cpp.Internal.displayName"),
  pageId = "CppInternalOptions") {
  override fun getId(): String = pageId + "Id"
  override fun getHelpTopic(): String? = null

  override fun isApplicableBackendSetting(key: String): Boolean =
    key.startsWith("/Default/Environment/CppEnableCheckSymbols") ||
    key.startsWith("/Default/CppModulesCache") ||
    key.startsWith("/Default/CppPerformance")
}
