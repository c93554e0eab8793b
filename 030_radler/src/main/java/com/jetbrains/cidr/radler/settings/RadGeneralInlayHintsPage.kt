/*
 * Defines an options page for general inlay hints whose values are kept in the IDE settings
 * storage. Its id is the pageId held by the base class, and it accepts only backend keys under the
 * general inlay hints path or the push-to-hint path.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.project.Project
import com.jetbrains.rider.cpp.RiderCppCoreBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

class RadGeneralInlayHintsPage(project: Project) : SimpleOptionsPageWithIdeaSettingsStorage("RadGeneralInlayHintsPage", "InlayHintsGeneralOptionsPageId") {
  override fun getId(): String {
    return pageId
  }

  override fun getDisplayName(): String {
    return RiderCppCoreBundle.message("configurations.RadGeneralInlayHintsPage.name")
  }

  override fun getHelpTopic(): String {
    return "Reference__Options__Environment__Parameter_Name_Hints"
  }

  /**
   * Each prefix ends with a slash, so a key must lie beneath these folders rather than merely
   * share the start of their name.
   */
  override fun isApplicableBackendSetting(key: String): Boolean {
    return key.startsWith("/Default/Environment/InlayHints/GeneralInlayHintsOptions/") ||
           key.startsWith("/Default/Environment/PushToHint/")
  }
}
