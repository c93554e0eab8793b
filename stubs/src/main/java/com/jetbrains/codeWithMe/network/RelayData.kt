// Stand-in for the session network's RelayData: the relay server that carries a session when peers can't meet.
package com.jetbrains.codeWithMe.network

data class RelayData(val relayAddress: String)
