/*
 * Listener with empty bodies for the toolchain callback and the generic callbacks shown, so
 * subclasses override only the events they handle.
 */
package com.jetbrains.cidr.cpp.compdb.settings

open class CompDbSettingsAdapter : CompDBSettingsListener {
  override fun onToolchainChanged(oldToolchainName: String?, newToolchainName: String?) {}

  override fun onProjectRenamed(oldName: String, newName: String) {}
  override fun onProjectsLinked(settings: Collection<CompDBProjectSettings>) {}
  override fun onProjectsUnlinked(linkedProjectPaths: Set<String>) {}
  override fun onBulkChangeStart() {}
  override fun onBulkChangeEnd() {}
}
