// Stand-in for the rd platform's states of a thin-client session.
package com.jetbrains.rd.platform.codeWithMe.connection

data class SessionState(val name: String)

object SessionStates {
  val CONNECTING = SessionState("connecting")
  val CONNECTED = SessionState("connected")
  val DISCONNECTED = SessionState("disconnected")
}
