// Stand-in for the host's SettingsViewModelHost: the open settings view, which hands out the backend's page contents.
package com.jetbrains.rider.settings

import java.util.concurrent.ConcurrentHashMap

class SettingsViewModelHost {
  private val pages = ConcurrentHashMap<String, Any>()

  /** Makes [content] the content of page [pageId]. */
  fun putPage(pageId: String, content: Any) { pages[pageId] = content }

  /** Calls [handler] with page [pageId]'s content if the view has it. */
  fun requestPage(pageId: String, handler: (Any) -> Unit) { pages[pageId]?.let(handler) }

  companion object {
    /** The settings view that is open, if one is. */
    @Volatile
    var currentInstance: SettingsViewModelHost? = null
  }
}
