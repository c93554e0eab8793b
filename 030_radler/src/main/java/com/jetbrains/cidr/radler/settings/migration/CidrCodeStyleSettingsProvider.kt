/*
 * Creates a CidrCodeStyleSettings object for each CodeStyleSettings it is given, so those custom
 * options stay with the settings, but shows no settings page for them.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider
import com.intellij.psi.codeStyle.CustomCodeStyleSettings
import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings

class CidrCodeStyleSettingsProvider : CodeStyleSettingsProvider() {
  override fun createCustomSettings(settings: CodeStyleSettings): CustomCodeStyleSettings {
    return CidrCodeStyleSettings(settings)
  }

  override fun hasSettingsPage(): Boolean {
    return false
  }
}
