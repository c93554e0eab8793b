// Stand-in for the host platform's DocumentationLinkHandler: an extension that follows a link clicked in documentation.
package com.intellij.platform.backend.documentation

interface DocumentationLinkHandler {
  /** Where [url] in the documentation of [target] leads; null when this handler does not know the link. */
  fun resolveLink(target: DocumentationTarget, url: String): LinkResolveResult? = null
}
