// Stand-in for the remote-development port forwarding's forwarded port: its target port number, configuration and labels.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

interface ForwardedPort {
  val name: String?

  val targetPortNumber: Int

  /** The port on the other side: the client's for a direct port, the host's for a reversed one. */
  val counterpartPortNumber: Int get() = targetPortNumber

  val configuration: PortConfiguration

  val labels: Set<String>
}
