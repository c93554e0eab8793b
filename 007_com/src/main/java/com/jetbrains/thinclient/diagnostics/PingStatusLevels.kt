package com.jetbrains.thinclient.diagnostics

/** The state of the connection's ping to the host. */
class PingStatus {
  companion object {
    sealed class Status {
      object Normal : Status()
      object Warning : Status()
      object Danger : Status()
    }
  }
}
