/*
 * Holds the serialized set of linked Makefile project settings, and equality and hashing depend
 * only on that set.
 */
package com.jetbrains.cidr.cpp.makefile.settings

import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings
import com.intellij.util.xmlb.annotations.XCollection

@Suppress("POTENTIAL_MEMORY_LEAK", "PropertyName")
class MakefileSettingsState : AbstractExternalSystemSettings.State<MakefileProjectSettings> {
  private var mySettings: MutableSet<MakefileProjectSettings>? = HashSet()

  /**
   * The annotation names the element class so the XML serializer can read and write the set's
   * entries.
   */
  @XCollection(elementTypes = [MakefileProjectSettings::class])
  override fun getLinkedExternalProjectsSettings(): MutableSet<MakefileProjectSettings>? = mySettings

  override fun setLinkedExternalProjectsSettings(settings: MutableSet<MakefileProjectSettings>?) {
    mySettings = settings
  }

  /**
   * Builds a fresh state holding each entry's migrate() result. A null set in this state yields an
   * empty set in the new one.
   */
  fun migrate(): MakefileSettingsState = MakefileSettingsState().also { newState ->
    newState.mySettings?.addAll(
        mySettings?.map { settings -> settings.migrate() }.orEmpty())
  }

  override fun hashCode(): Int {
    return mySettings.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MakefileSettingsState) return false

    if (mySettings != other.mySettings) return false

    return true
  }
}
