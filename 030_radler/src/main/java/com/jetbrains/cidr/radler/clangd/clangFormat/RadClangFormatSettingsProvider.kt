/*
 * Registers ClangFormatSettings as custom code style settings with no settings page of its own,
 * and returns null instead of failing when those classes cannot be loaded at runtime.
 */
package com.jetbrains.cidr.radler.clangd.clangFormat

import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider
import com.intellij.psi.codeStyle.CustomCodeStyleSettings
import com.jetbrains.clangFormat.settings.ClangFormatSettings

class RadClangFormatSettingsProvider : CodeStyleSettingsProvider() {
    override fun createCustomSettings(settings: CodeStyleSettings): CustomCodeStyleSettings? {
        return try {
            ClangFormatSettings(settings)
        } catch (e: NoClassDefFoundError) {
            // ClangFormat classes may be unavailable at runtime
            null
        }
    }

    override fun hasSettingsPage() = false
}
