// Stand-in for the remote-development port forwarding's tests of a port configuration.
@file:JvmName("PortConfigurations")
package com.jetbrains.rd.platform.codeWithMe.portForwarding

val PortConfiguration.isPerClientReversedForwardedPort: Boolean
  @JvmName("isPerClientReversedForwardedPortValue")
  get() = this is PortConfiguration.TcpForwarding && perClient && type == PortDirectionType.REVERSED

val PortConfiguration.isExposedPort: Boolean
  @JvmName("isExposedPortValue")
  get() = this is PortConfiguration.UrlExposure
