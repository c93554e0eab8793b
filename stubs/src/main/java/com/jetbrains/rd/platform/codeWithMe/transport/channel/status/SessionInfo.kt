// Stand-in for the rd transport's status of a session: whether the two sides agreed on one.
package com.jetbrains.rd.platform.codeWithMe.transport.channel.status

data class SessionInfo(val sessionId: String?, val isSessionEstablished: Boolean)
