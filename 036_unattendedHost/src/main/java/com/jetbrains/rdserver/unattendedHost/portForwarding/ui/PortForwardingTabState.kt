package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.rd.util.lifetime
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import java.util.concurrent.CopyOnWriteArrayList

/** The rows of the port forwarding tab, one list per kind of port, kept up to date with the clients' ports. */
class PortForwardingTabState {
  val reverseForwardPorts: MutableList<ForwardedPortUiData> = CopyOnWriteArrayList()
  val exposedPorts: MutableList<ForwardedPortUiData> = CopyOnWriteArrayList()
  val directForwardPorts: MutableList<ForwardedPortUiData> = CopyOnWriteArrayList()

  /** Set while the tab saves its own edits, whose ports are rows already. */
  @Volatile var isSaving: Boolean = false

  init {
    application.messageBus.connect().subscribe(PerClientPortListener.TOPIC, PortForwardingTabStateUpdater(application.lifetime, this))
  }

  fun addForwardedPort(data: ForwardedPortUiData) {
    listOf(data).add(data)
  }

  fun removeForwardedPort(data: ForwardedPortUiData) {
    listOf(data).remove(data)
  }

  private fun listOf(data: ForwardedPortUiData): MutableList<ForwardedPortUiData> {
    val configuration = data.forwardedPortProperty.value?.configuration
    return when {
      configuration == null -> directForwardPorts
      configuration.isPerClientReversedForwardedPort -> reverseForwardPorts
      configuration.isExposedPort -> exposedPorts
      else -> directForwardPorts
    }
  }
}
