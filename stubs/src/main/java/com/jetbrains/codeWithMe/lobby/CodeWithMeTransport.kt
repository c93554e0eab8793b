// Stand-in for the lobby library's kinds of guest transport, as the lobby server counts them.
package com.jetbrains.codeWithMe.lobby

enum class CodeWithMeTransport { WsRelay, TurnRelayQuic, Peer2PeerQuic, DirectTcp, Unknown }
