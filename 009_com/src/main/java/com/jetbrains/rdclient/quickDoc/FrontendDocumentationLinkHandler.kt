package com.jetbrains.rdclient.quickDoc

import com.intellij.platform.backend.documentation.DocumentationLinkHandler
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult

/** Follows a link in documentation that the backend made: the backend fetches the page the link leads to. */
class FrontendDocumentationLinkHandler : DocumentationLinkHandler {
  override fun resolveLink(target: DocumentationTarget, url: String): LinkResolveResult? {
    if (target !is FrontendDocumentationTarget) return null
    return LinkResolveResult.asyncResult(FrontendDocumentationLinkHandlerResolveLinkClosure(target, url))
  }
}
