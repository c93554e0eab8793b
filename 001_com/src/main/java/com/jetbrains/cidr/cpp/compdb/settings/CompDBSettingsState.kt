/*
 * Serialized form of CompDBSettings, holding a mutable set of linked project settings that starts
 * out empty.
 */
package com.jetbrains.cidr.cpp.compdb.settings

import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings
import com.intellij.util.xmlb.annotations.XCollection

class CompDBSettingsState : AbstractExternalSystemSettings.State<CompDBProjectSettings> {
  private var mySettings: MutableSet<CompDBProjectSettings>? = hashSetOf()

  /**
   * The setter stores whatever set it receives, null included, and this getter returns that same
   * reference; XCollection names the element type for XML.
   */
  @XCollection(elementTypes = [CompDBProjectSettings::class])
  override fun getLinkedExternalProjectsSettings() = mySettings
  override fun setLinkedExternalProjectsSettings(settings: MutableSet<CompDBProjectSettings>?) {
    mySettings = settings
  }
}
