package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

/** A port of a client forwarded back to the host, to the port number [attributes] prefer on the host. */
class PerClientTcpReversedForwardingConfigurationImpl(val attributes: TcpForwardingAttributes) :
  PortConfiguration.TcpForwarding(PortDirectionType.REVERSED, true)
