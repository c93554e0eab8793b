// Stand-in for the remote-development port forwarding's directions: from the host to the client or back.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

enum class PortDirectionType { DIRECT, REVERSED }
