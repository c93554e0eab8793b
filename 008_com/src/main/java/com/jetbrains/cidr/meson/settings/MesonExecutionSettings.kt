/*
 * Adds nothing to the external-system base settings; default() builds a new instance on every
 * call.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.openapi.externalSystem.model.settings.ExternalSystemExecutionSettings

class MesonExecutionSettings : ExternalSystemExecutionSettings() {
  companion object {
    @JvmStatic
    fun default() = MesonExecutionSettings()
  }
}
