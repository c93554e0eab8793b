// Stand-in for the remote-development backend's port forwarding settings: the port numbers that can be forwarded.
package com.jetbrains.rdserver.portForwarding

object PortForwardingConfiguration {
  val validPortsRange: IntRange = 1..65535
}
