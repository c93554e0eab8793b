// Stand-in for the lobby protocol's LegacyDisconnectInfo: the older disconnect report.
package com.jetbrains.codeWithMe.protocol

data class LegacyDisconnectInfo(val protocol: Transport, val disconnectTime: Long, val reason: String, val disconnectedClientId: String)
