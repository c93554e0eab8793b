// Stand-in for the remote-development port forwarding's result of creating a port: the port, or why it failed.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

sealed class PortForwardingResult {
  class Success(val port: ForwardedPort) : PortForwardingResult()

  sealed class Error(val message: String) : PortForwardingResult()

  class PortAlreadyForwarded(val portNumber: Int) : Error("Port $portNumber is already forwarded")

  class CyclicForwardingError(val portNumber: Int) : Error("Forwarding port $portNumber would forward it back to itself")

  class PortOutOfValidRange(val portNumber: Int, val validRange: IntRange) : Error("Port $portNumber is out of the valid range $validRange")

  class DeclinedByUsers(val portNumber: Int) : Error("Forwarding of port $portNumber was declined")
}
