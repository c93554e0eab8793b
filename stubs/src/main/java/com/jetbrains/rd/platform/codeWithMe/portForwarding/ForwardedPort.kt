// Stand-in for the remote-development port forwarding's forwarded port: its target port number, configuration and labels.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

interface ForwardedPort {
  val name: String?

  val targetPortNumber: Int

  val configuration: PortConfiguration

  val labels: Set<String>
}
