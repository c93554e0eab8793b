/*
 * Binds code style defaults to OCLanguage without offering a settings page or a code sample. Its
 * only other effect is to apply the CidrCodeStyleSettings defaults to the language's common
 * settings.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.lang.Language
import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider
import com.jetbrains.cidr.lang.OCLanguage
import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings

class CidrLanguageCodeStyleSettingsProvider : LanguageCodeStyleSettingsProvider() {
  /**
   * No preview text is supplied, since this provider shows no page.
   */
  override fun getCodeSample(settingsType: SettingsType): String? {
    return null
  }

  override fun hasSettingsPage(): Boolean {
    return false
  }

  override fun getLanguage(): Language {
    return OCLanguage.getInstance()
  }

  /**
   * Only commonSettings is changed here; indentOptions is left at whatever defaults it already
   * holds.
   */
  override fun customizeDefaults(commonSettings: CommonCodeStyleSettings, indentOptions: CommonCodeStyleSettings.IndentOptions) {
    CidrCodeStyleSettings.configureDefaultSettings(commonSettings)
  }
}
