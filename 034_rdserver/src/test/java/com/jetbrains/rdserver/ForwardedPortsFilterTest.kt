package com.jetbrains.rdserver

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortImpl
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.TcpForwardingAttributes
import org.junit.Assert.assertEquals
import org.junit.Test

class ForwardedPortsFilterTest {
  private val global = ForwardedPortImpl.create(8080, emptySet(), PortConfiguration.TcpForwarding(PortDirectionType.DIRECT, false), PortPresentation("web"))
  private val perClient = ForwardedPortImpl.create(5432, emptySet(), PerClientTcpForwardingConfigurationImpl(TcpForwardingAttributes(15432)), PortPresentation("db"))
  private val reversed = ForwardedPortImpl.create(3000, emptySet(), PerClientTcpReversedForwardingConfigurationImpl(TcpForwardingAttributes(8080)), PortPresentation("ui"))
  private val exposed = ForwardedPortImpl.create(9000, emptySet(), PortConfiguration.UrlExposure("https://example.test"), PortPresentation())
  private val ports = listOf(global, perClient, reversed, exposed)

  @Test
  fun portsAreFilteredBySideAndDirection() = with(ForwardedPortsFilter) {
    assertEquals(listOf(global, perClient), ports.filterPortsByDirection(PortDirectionType.DIRECT))
    assertEquals(listOf(reversed), ports.filterPortsByDirection(PortDirectionType.REVERSED))
    // the host's port 8080 is taken by the global port and by the reversed port that lands on it
    assertEquals(listOf(global, reversed), ports.filterBackendForwardedPorts(8080))
    assertEquals(listOf(perClient), ports.filterFrontendForwardedPorts(15432))
    assertEquals(listOf(reversed), ports.filterFrontendForwardedPorts(3000))
    assertEquals(emptyList<Any>(), ports.filterBackendForwardedPorts(9000))
    assertEquals(listOf(reversed), ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.REVERSED, 8080))
  }
}
