// Stand-in for the remote-development port forwarding's presentation of a port: the name shown for it.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

class PortPresentation(val name: String? = null)
