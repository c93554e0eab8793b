// Stand-in for the host platform's web addresses of the product: only those set on this machine (-Dhost.supportUrl).
package com.intellij.platform.ide.customization

class ExternalProductResourceUrls {
  /** Where users ask for technical support; null when none is set. */
  val technicalSupportUrl: String? get() = System.getProperty("host.supportUrl")

  companion object {
    private val instance = ExternalProductResourceUrls()
    @JvmStatic fun getInstance(): ExternalProductResourceUrls = instance
  }
}
