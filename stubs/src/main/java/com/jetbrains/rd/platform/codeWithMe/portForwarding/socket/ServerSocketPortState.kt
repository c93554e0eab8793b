// Stand-in for the remote-development port forwarding's states of a listening socket.
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

enum class ServerSocketPortState { NOT_STARTED, LISTENING, FAILED, CLOSED }
