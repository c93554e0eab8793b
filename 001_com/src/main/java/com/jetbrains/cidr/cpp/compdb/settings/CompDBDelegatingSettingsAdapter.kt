package com.jetbrains.cidr.cpp.compdb.settings

import com.intellij.openapi.externalSystem.settings.DelegatingExternalSystemSettingsListener
import com.intellij.openapi.externalSystem.settings.ExternalSystemSettingsListener

/**
 * This class is a bridge between ExternalSystem settings and CompDB listener.
 * It decorates ExternalSystemSettingsListener with our listener.
 */
open class CompDBDelegatingSettingsAdapter(delegate: ExternalSystemSettingsListener<CompDBProjectSettings>) :
  DelegatingExternalSystemSettingsListener<CompDBProjectSettings>(delegate), CompDBSettingsListener {
  /**
   * Toolchain changes are dropped here, because the wrapped listener only handles generic
   * ExternalSystem events.
   */
  override fun onToolchainChanged(oldToolchainName: String?, newToolchainName: String?) {
  }
}
