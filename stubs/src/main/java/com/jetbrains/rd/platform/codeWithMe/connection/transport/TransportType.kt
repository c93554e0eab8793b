// Stand-in for the host platform's kinds of client connection transport.
package com.jetbrains.rd.platform.codeWithMe.connection.transport

enum class TransportType { WsRelay, TurnRelayQuic, Peer2PeerQuic, DirectTcp, Unknown }
