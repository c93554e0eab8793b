// Stand-in for the rd platform's state of this client: whether it is active in a session.
package com.jetbrains.rd.platform.codeWithMe.client

import com.jetbrains.rd.util.reactive.Property

class ClientState {
  val active: Property<Boolean> = Property(false)

  fun setActive(value: Boolean) {
    active.set(value)
  }

  companion object {
    private val instance = ClientState()

    fun getInstance(): ClientState = instance
  }
}
