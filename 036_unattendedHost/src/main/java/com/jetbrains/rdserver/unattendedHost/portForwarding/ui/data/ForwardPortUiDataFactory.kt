package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.util.lifetime.Lifetime

object ForwardPortUiDataFactory {
  /** A row for [port]: its name, its target port as the remote value, and its exposed URL or port as the local one. */
  fun createUiDataFromForwardedPort(@Suppress("UNUSED_PARAMETER") lifetime: Lifetime, port: ForwardedPort): ForwardedPortUiData {
    val data = ForwardedPortUiData(port)
    data.nameProperty.set(port.name ?: "")
    data.remotePortValueProperty.set(port.targetPortNumber.toString())
    val configuration = port.configuration
    data.localPortValueProperty.set(if (configuration is PortConfiguration.UrlExposure) configuration.exposedUrl else port.targetPortNumber.toString())
    return data
  }
}
