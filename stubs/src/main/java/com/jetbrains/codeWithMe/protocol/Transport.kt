// Stand-in for the lobby protocol's Transport: how a guest is connected to the host.
package com.jetbrains.codeWithMe.protocol

enum class Transport { WsRelay, TurnRelayQuic, Peer2PeerQuic, DirectTcp, Unknown }
