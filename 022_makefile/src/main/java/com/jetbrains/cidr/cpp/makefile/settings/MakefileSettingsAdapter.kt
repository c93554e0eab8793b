package com.jetbrains.cidr.cpp.makefile.settings

/**
 * A settings listener that ignores every event it does not override.
 */
abstract class MakefileSettingsAdapter : MakefileSettingsListener {
  override fun onToolchainChanged(oldToolchainName: String?, newToolchainName: String?) {}
}
