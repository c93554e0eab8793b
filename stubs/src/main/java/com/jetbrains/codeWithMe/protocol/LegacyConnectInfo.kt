// Stand-in for the lobby protocol's LegacyConnectInfo: the older connect report.
package com.jetbrains.codeWithMe.protocol

data class LegacyConnectInfo(val protocol: Transport, val connectedClientId: String)
