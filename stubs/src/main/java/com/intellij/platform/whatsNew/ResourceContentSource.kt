// Stand-in for the host's "what's new" content read from a class loader's resource.
package com.intellij.platform.whatsNew

class ResourceContentSource(private val classLoader: ClassLoader, private val resourceName: String) : ContentSource {
  override fun getContent(): String? = classLoader.getResourceAsStream(resourceName)?.use { String(it.readAllBytes(), Charsets.UTF_8) }
}
