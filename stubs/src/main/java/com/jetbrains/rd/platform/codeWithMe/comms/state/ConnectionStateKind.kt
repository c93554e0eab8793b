// Stand-in for the remote-development connection state kinds.
package com.jetbrains.rd.platform.codeWithMe.comms.state

sealed class ConnectionStateKind {
  data object NotConnected : ConnectionStateKind()
  data object Connecting : ConnectionStateKind()
  data object Connected : ConnectionStateKind()
  data object Closed : ConnectionStateKind()
  data class Faulted(val reason: Throwable) : ConnectionStateKind()
  data class Declined(val reason: String) : ConnectionStateKind()
  data class Terminated(val exitCode: Int, val message: String? = null) : ConnectionStateKind()
}
