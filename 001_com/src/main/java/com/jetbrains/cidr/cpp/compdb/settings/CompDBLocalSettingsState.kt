/*
 * Serializable state stored for CompDBLocalSettings, holding only the selected toolchain name,
 * null by default.
 */
package com.jetbrains.cidr.cpp.compdb.settings

import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemLocalSettings
import java.io.Serializable

data class CompDBLocalSettingsState(var toolchainName: String? = null) : AbstractExternalSystemLocalSettings.State(), Serializable
