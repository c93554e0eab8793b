/*
 * General C++ options page. It accepts backend settings under two key prefixes: resolve errors in
 * template code treated as warnings, and the C++ import popup.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

class RadCppGeneralSettingsPage : SimpleOptionsPageWithIdeaSettingsStorage(
  displayName = RadBundle.message("projectConfigurable.Cpp.General.displayName"),
  pageId = "CppGeneralOptions") {

  override fun getId(): String = pageId + "Id"
  override fun getHelpTopic(): String? = null
  /**
   * These are prefix tests, so longer keys that begin with either path are accepted as well.
   */
  override fun isApplicableBackendSetting(key: String): Boolean =
    key.startsWith("/Default/CodeInspection/CppInspection/TreatResolveErrorsAsWarningsInTemplateCode") ||
    key.startsWith("/Default/CodeInspection/Highlighting/ShowCppImportPopup")
}
