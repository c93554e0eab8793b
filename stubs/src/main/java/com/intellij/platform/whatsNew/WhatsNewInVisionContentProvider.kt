// Stand-in for the host's provider of the "what's new" page, kept as a resource of the providing plug-in.
package com.intellij.platform.whatsNew

open class WhatsNewInVisionContentProvider {
  /** The resource that holds the page. */
  open val resourceName: String = "whatsNew/content.json"

  open fun getResource(): ContentSource = ResourceContentSource(WhatsNewInVisionContentProvider::class.java.classLoader, resourceName)
}
