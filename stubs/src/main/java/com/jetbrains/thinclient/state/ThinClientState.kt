// Stand-in for the thin client's state: whether the host has restricted what this guest may do (it has not until
// the host says so).
package com.jetbrains.thinclient.state

class ThinClientState {
  @Volatile var restricted: Boolean = false

  fun isRestricted(): Boolean = restricted

  companion object {
    @JvmStatic val instance: ThinClientState = ThinClientState()
  }
}
