// Stand-in for the lobby protocol's ReconnectInfo: the report that a host reconnected.
package com.jetbrains.codeWithMe.protocol

data class ReconnectInfo(val requester: String, val originalHost: String)
