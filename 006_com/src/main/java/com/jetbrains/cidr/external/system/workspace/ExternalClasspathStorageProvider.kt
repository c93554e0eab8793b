/*
 * Registers a classpath storage provider under the fixed id "External". It takes all behaviour
 * from CidrClasspathStorageProvider except the id.
 */
package com.jetbrains.cidr.external.system.workspace

import com.jetbrains.cidr.project.CidrClasspathStorageProvider
import org.jetbrains.annotations.NonNls

/**
 * @see com.jetbrains.cidr.project.CidrClasspathStorageProvider
 */
@Deprecated("Remains for compatibility with old projects/old IDE versions.", ReplaceWith("CidrClasspathStorageProvider"))
class ExternalClasspathStorageProvider : CidrClasspathStorageProvider() {
  companion object {
    @NonNls
    const val ID = "External"
  }
  @NonNls
  override fun getID(): String = ID
}
