/*
 * C++ typing-assist options page under the editor behavior help topic. getDisplayName returns the
 * localized C++ language name rather than the constructor's displayName string.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.rider.cpp.RiderCppCoreBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

class RadCppSmartKeysPage : SimpleOptionsPageWithIdeaSettingsStorage(
  displayName = "RadCppSmartKeysPage",
  pageId = "Cpp.Editor",
) {

  override fun getHelpTopic(): String = "Settings_Editor_Behavior"
  override fun getDisplayName(): String = RiderCppCoreBundle.message("configurations.CppLanguage.name")
  override fun getId(): String = pageId + "Id"
  override fun isApplicableBackendSetting(key: String): Boolean = key.startsWith("/Default/CodeEditing/TypingAssist")
}
