// Stand-in for the remote-development link builder: the parameters go into the fragment of a link whose web base is
// -Dhost.remoteDev.web (this machine by default) or whose client scheme is remote-dev-client.
package com.intellij.remoteDev.util

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object RemoteDevProtocolUtil {
  @JvmStatic fun createHttpUrl(params: Map<String, String>): String =
    link(System.getProperty("host.remoteDev.web", "http://localhost/remote-dev"), params)

  @JvmStatic fun createGatewayUrl(params: Map<String, String>): String = link("remote-dev-client://connect", params)

  private fun link(base: String, params: Map<String, String>): String =
    base + "#" + params.entries.joinToString("&") { (k, v) -> enc(k) + "=" + enc(v) }

  private fun enc(s: String) = URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20")
}
