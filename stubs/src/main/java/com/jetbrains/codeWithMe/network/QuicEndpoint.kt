// Stand-in for the session network's QuicEndpoint: the address and port at which a peer takes QUIC connections.
package com.jetbrains.codeWithMe.network

data class QuicEndpoint(val host: String, val port: Int)
