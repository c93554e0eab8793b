/*
 * The three scopes SettingsClassifier assigns; each RadSettingsBase subclass handles one.
 */
package com.jetbrains.cidr.radler.settings.storage

enum class SettingsKind {
    Application,
    Project,
    Other
}
