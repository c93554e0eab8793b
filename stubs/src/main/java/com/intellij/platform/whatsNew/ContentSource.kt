// Stand-in for the host's "what's new" content source: where the page's HTML comes from.
package com.intellij.platform.whatsNew

interface ContentSource {
  /** The page's text, or null when it cannot be had. */
  fun getContent(): String?
}
