package com.jetbrains.rdserver.portForwarding.internal.configuration

/** What a per-client forwarding asks of the other side: the port number it would like to get there. */
class TcpForwardingAttributes(val preferredPortNumber: Int)
