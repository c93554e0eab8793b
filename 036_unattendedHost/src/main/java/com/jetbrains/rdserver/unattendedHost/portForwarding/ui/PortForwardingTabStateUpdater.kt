/*
 * Keeps the port forwarding tab's UI model in step with per-client port events. Each callback
 * first drops ports that ForwardedPortUtil.isNonUserTcpPort flags. It then finds the matching
 * ForwardedPortUiData row in one of the state's three lists and either adds or removes a row or
 * sets one of the row's properties. Rows created here are bound to the lifetime passed to the
 * constructor. Events for ports with no matching row change nothing; removal and read-only events
 * also log this.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import javax.swing.Icon

internal class PortForwardingTabStateUpdater(
  private val lifetime: Lifetime,
  private val state: PortForwardingTabState
) : PerClientPortListener {
  companion object {
    private val logger = logger<Companion>()
  }

  override fun portAdded(
    session: ClientAppSession,
    port: ForwardedPort
  ) {
    // Additions are dropped while state.isSaving is set.
    if (ForwardedPortUtil.isNonUserTcpPort(port) || state.isSaving) return

    val data = findForwardedPortUiDataForPort(port)
    // A port that already has a row is not added again, so a repeated portAdded event does not
    // create a duplicate row.
    if (data != null) return

    val newData = ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port)

    state.addForwardedPort(newData)
  }

  override fun portRemoved(
    session: ClientAppSession,
    port: ForwardedPort
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val data = findForwardedPortUiDataForPort(port)
    if (data == null) {
      logger.info("Failed to find data for port")
      return
    }
    state.removeForwardedPort(data)
  }

  override fun nameChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    oldName: String?,
    newName: String?
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    // A null name is stored as an empty string. The description below is handled the same way.
    findForwardedPortUiDataForPort(port)?.nameProperty?.set(newName ?: "")
  }

  override fun descriptionChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    oldDescription: String?,
    newDescription: String?
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    findForwardedPortUiDataForPort(port)?.descriptionProperty?.set(newDescription ?: "")
  }

  override fun iconChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    oldIcon: Icon?,
    newIcon: Icon?
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    // A null icon leaves the current status icon in place, whereas tooltipChanged writes a null
    // tooltip through as is.
    if (newIcon == null) return

    findForwardedPortUiDataForPort(port)?.statusProperty?.icon?.set(newIcon)
  }

  override fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    findForwardedPortUiDataForPort(port)?.tooltipProperty?.let { it.set(newTooltip) }
  }

  override fun becameReadOnly(
    session: ClientAppSession,
    port: ForwardedPort,
    reason: String?
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val data = findForwardedPortUiDataForPort(port)
    if (data == null) {
      logger.info("Failed to data for port")
      return
    }
    data.isReadOnlyProperty.set(true)
    // The reason replaces any earlier tooltip, and it may be null.
    data.tooltipProperty.set(reason)
  }

  override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    // The exposed URL is shown in the row's local port value field.
    findForwardedPortUiDataForPort(port)?.localPortValueProperty?.let { it.set(newUrl) }
  }

  override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    findForwardedPortUiDataForPort(port)?.updateStateDependentData(newState)
  }

  private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
    // The checks run in this order, so a per-client reversed port is looked up in
    // reverseForwardPorts even if it is also exposed. The first row in that list that matches
    // wins. For example, a row whose remote port text is "8080" matches a port with
    // targetPortNumber 8080 even when its forwardedPortProperty is null. Remote port text that is
    // not a number never matches this way.
    val list = when {
      port.configuration.isPerClientReversedForwardedPort -> state.reverseForwardPorts
      port.configuration.isExposedPort -> state.exposedPorts
      else -> state.directForwardPorts
    }
    // Matches by the stored port's target number or by the remote port value
    val data = list.find { it.forwardedPortProperty.value?.targetPortNumber?.equals(port.targetPortNumber) ?: false ||
                           it.remotePortValueProperty.value.toIntOrNull()?.equals(port.targetPortNumber) ?: false
    }
    logger.info("Found for ${data?.name} from ${data?.forwardedPortProperty?.value}")
    return data
  }
}
