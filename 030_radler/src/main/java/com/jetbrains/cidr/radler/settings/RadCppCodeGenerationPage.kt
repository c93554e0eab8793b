/*
 * C++ code generation options page with IDEA-side storage, registered under the id
 * "CppCodeGenerationId".
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

class RadCppCodeGenerationPage : SimpleOptionsPageWithIdeaSettingsStorage(
  displayName = RadBundle.message("projectConfigurable.Cpp.CodeGeneration.displayName"),
  pageId = "CppCodeGeneration") {

  override fun getId(): String = pageId + "Id"
  override fun getHelpTopic(): String? = null
  /**
   * This prefix also matches /Default/CodeEditing/TypingAssist keys, which RadCppSmartKeysPage
   * accepts too.
   */
  override fun isApplicableBackendSetting(key: String): Boolean = key.startsWith("/Default/CodeEditing")
}
