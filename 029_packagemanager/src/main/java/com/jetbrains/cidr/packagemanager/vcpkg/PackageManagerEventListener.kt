/*
 * Publishes package manager lifecycle events on a message-bus topic. Every callback has an empty
 * default, so a listener overrides only the events it needs.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

import com.intellij.util.messages.Topic

interface PackageManagerEventListener {

  companion object {
    /**
     * The topic is keyed by this interface's simple name.
     */
    val TOPIC = Topic(
      PackageManagerEventListener::class.java.getSimpleName(), PackageManagerEventListener::class.java
    )
  }

  fun onPackageManagerAdded(packageManager: VCPKGPackageManager) {}
  fun onPackageManagerRemoved(packageManager: VCPKGPackageManager) {}
  fun onPackageManagerChangeState(packageManager: VCPKGPackageManager) {}
  fun onPackageManagerRenamed(packageManager: VCPKGPackageManager, oldName: String, newName: String) {}
}
