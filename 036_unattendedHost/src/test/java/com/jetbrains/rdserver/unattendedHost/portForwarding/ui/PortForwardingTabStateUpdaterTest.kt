package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.lang.reflect.Proxy

class PortForwardingTabStateUpdaterTest {
  private class Port(override val name: String?, override val targetPortNumber: Int, override val configuration: PortConfiguration,
                     override val labels: Set<String> = emptySet()) : ForwardedPort

  init {
    Host.start()
  }

  private val state = application.getService(PortForwardingTabState::class.java)
  private val ports = application.messageBus.syncPublisher(PerClientPortListener.TOPIC)
  private val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ClientAppSession::class.java)) { _, _, _ -> null } as ClientAppSession

  @Test
  fun rowsFollowTheChangesOfAPort() {
    val port = Port("web", 18080, PortConfiguration.TcpForwarding(PortDirectionType.DIRECT, false))
    ports.portAdded(session, port)
    val row = state.directForwardPorts.single { it.remotePortValueProperty.value == "18080" }
    assertEquals("web", row.name)

    ports.nameChanged(session, port, "web", "api")
    ports.descriptionChanged(session, port, null, "the API")
    ports.stateChanged(session, port, ServerSocketPortState.LISTENING)
    ports.becameReadOnly(session, port, "in use")
    assertEquals("api", row.name)
    assertEquals("the API", row.descriptionProperty.value)
    assertEquals("listening", row.statusProperty.text.value)
    assertTrue(row.isReadOnlyProperty.value)
    assertEquals("in use", row.tooltipProperty.value)

    ports.portAdded(session, port)
    assertEquals(1, state.directForwardPorts.count { it.remotePortValueProperty.value == "18080" })
    ports.portRemoved(session, port)
    assertTrue(state.directForwardPorts.none { it.remotePortValueProperty.value == "18080" })
  }

  @Test
  fun eachKindOfPortHasItsListAndSystemPortsNone() {
    val reversed = Port("db", 15432, PortConfiguration.TcpForwarding(PortDirectionType.REVERSED, true))
    val exposed = Port("site", 13000, PortConfiguration.UrlExposure("https://site.example"))
    val system = Port("protocol", 15990, PortConfiguration.TcpForwarding(PortDirectionType.DIRECT, false), setOf(ForwardedPortUtil.SYSTEM_LABEL))
    ports.portAdded(session, reversed)
    ports.portAdded(session, exposed)
    ports.portAdded(session, system)

    assertEquals("db", state.reverseForwardPorts.single { it.remotePortValueProperty.value == "15432" }.name)
    val site = state.exposedPorts.single { it.remotePortValueProperty.value == "13000" }
    ports.exposedUrlChanged(session, exposed, "https://other.example")
    assertEquals("https://other.example", site.localPortValueProperty.value)
    assertTrue(listOf(state.directForwardPorts, state.reverseForwardPorts, state.exposedPorts).flatten()
                 .none { it.remotePortValueProperty.value == "15990" })
  }
}
