/*
 * Listener contract for CompDB settings: the generic external-system callbacks plus
 * onToolchainChanged, delivered through TOPIC, which CompDBSettings uses for both subscribing and
 * publishing.
 */
package com.jetbrains.cidr.cpp.compdb.settings

import com.intellij.openapi.externalSystem.settings.ExternalSystemSettingsListener
import com.intellij.util.messages.Topic

interface CompDBSettingsListener : ExternalSystemSettingsListener<CompDBProjectSettings> {
  fun onToolchainChanged(oldToolchainName: String?, newToolchainName: String?)
  companion object {
    val TOPIC = Topic.create("Compilation database specific settings", CompDBSettingsListener::class.java)
  }
}
