/*
 * Supplies What's New content as a resource loaded through this class's own class loader.
 */
package com.jetbrains.cidr.radler.whatsNew

import com.intellij.platform.whatsNew.ContentSource
import com.intellij.platform.whatsNew.ResourceContentSource
import com.intellij.platform.whatsNew.WhatsNewInVisionContentProvider

internal class RadWhatsNewInVisionContentProvider : WhatsNewInVisionContentProvider() {
  override fun getResource(): ContentSource {
    // Taking the loader from this class resolves the resource where this class was loaded.
    val classLoader = RadWhatsNewInVisionContentProvider::class.java.classLoader
    return ResourceContentSource(classLoader, resourceName)
  }
}
