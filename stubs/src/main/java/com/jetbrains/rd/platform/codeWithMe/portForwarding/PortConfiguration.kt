// Stand-in for the remote-development port forwarding's configuration of a port: a forwarded TCP port (for all
// clients or per client, either way) or a port exposed by a URL.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

sealed class PortConfiguration {
  open class TcpForwarding(val type: PortDirectionType, val perClient: Boolean) : PortConfiguration()

  open class UrlExposure(val exposedUrl: String) : PortConfiguration()
}
