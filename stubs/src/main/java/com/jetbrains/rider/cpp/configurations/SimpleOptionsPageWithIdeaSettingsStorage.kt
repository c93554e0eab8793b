// Stand-in for the frontend's settings page that the language backend renders, its values kept in the IDE's
// settings storage: the stand-in has no backend to render it and shows the page's name.
package com.jetbrains.rider.cpp.configurations

import com.intellij.openapi.options.SearchableConfigurable
import javax.swing.JComponent
import javax.swing.JLabel

abstract class SimpleOptionsPageWithIdeaSettingsStorage(private val displayName: String, val pageId: String) : SearchableConfigurable {
  override fun getId(): String = pageId

  override fun getDisplayName(): String = displayName

  override fun getHelpTopic(): String? = null

  /** Whether the backend setting at [key] belongs to this page. */
  abstract fun isApplicableBackendSetting(key: String): Boolean

  override fun createComponent(): JComponent = JLabel(displayName)

  override fun isModified(): Boolean = false

  override fun apply() {}
}
