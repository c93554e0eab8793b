/*
 * Declares the message-bus topic and callback interface for Makefile settings changes. It adds a
 * toolchain-change event to the generic external-system listener events.
 */
package com.jetbrains.cidr.cpp.makefile.settings

import com.intellij.openapi.externalSystem.settings.ExternalSystemSettingsListener
import com.intellij.util.messages.Topic

interface MakefileSettingsListener : ExternalSystemSettingsListener<MakefileProjectSettings> {
  fun onToolchainChanged(oldToolchainName: String?, newToolchainName: String?)

  companion object {
    val TOPIC: Topic<MakefileSettingsListener> = Topic.create("Makefile project specific settings", MakefileSettingsListener::class.java)
  }
}
