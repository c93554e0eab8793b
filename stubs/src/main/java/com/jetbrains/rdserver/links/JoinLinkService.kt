// Stand-in for the remote-development join link service: keeps the links that the host produced last.
package com.jetbrains.rdserver.links

import com.intellij.openapi.components.service

class JoinLinkService {
  private val holder = LinksHolder()

  fun linksHolder(): LinksHolder = holder

  class LinksHolder {
    @Volatile var httpLink: String? = null
      private set
    @Volatile var gatewayLink: String? = null
      private set

    fun update(httpLink: String?, gatewayLink: String?) {
      this.httpLink = httpLink
      this.gatewayLink = gatewayLink
    }
  }

  companion object {
    @JvmStatic val instance: JoinLinkService get() = service()
  }
}
