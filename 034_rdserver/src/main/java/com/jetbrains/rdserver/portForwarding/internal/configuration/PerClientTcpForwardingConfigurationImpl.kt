package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

/** A port of the host forwarded to each client, to the port number [attributes] prefer there. */
class PerClientTcpForwardingConfigurationImpl(val attributes: TcpForwardingAttributes) :
  PortConfiguration.TcpForwarding(PortDirectionType.DIRECT, true)
