/*
 * Sorts a settings key into Application, Project or Other by case-sensitive prefix match on its
 * raw key. For example, "/Default/CodeStyle/Indent" is Project,
 * "/Default/Environment/InlayHints/X" is Application, and "/Default/Other" is Other.
 */
package com.jetbrains.cidr.radler.settings.storage

import com.jetbrains.rd.ide.model.KeyPathComponents

object SettingsClassifier {
    private val appWideSettings = setOf(
        "/Default/Environment/InlayHints/",
        "/Default/PatternsAndTemplates/LiveTemplates/"
    )

    private val projectWideSettings = setOf(
        "/Default/CodeStyle/",
        "/Default/CodeInspection/"
    )

    private fun isApplicationLevelSetting(key: KeyPathComponents): Boolean =
        key.rawKey.let { rawKey -> appWideSettings.any { rawKey.startsWith(it) } }

    private fun isProjectLevelSetting(key: KeyPathComponents): Boolean =
        key.rawKey.let { rawKey -> projectWideSettings.any { rawKey.startsWith(it) } }

    /**
     * The application check runs first, so a key matching both prefix sets would be classified as
     * Application.
     */
    fun classifySetting(keyPathComponents: KeyPathComponents): SettingsKind =
        when {
            isApplicationLevelSetting(keyPathComponents) -> SettingsKind.Application
            isProjectLevelSetting(keyPathComponents) -> SettingsKind.Project
            else -> SettingsKind.Other
        }
}
