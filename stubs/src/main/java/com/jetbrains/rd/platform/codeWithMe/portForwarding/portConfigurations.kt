// Stand-in for the remote-development port forwarding's tests of a port configuration.
@file:JvmName("PortConfigurations")
package com.jetbrains.rd.platform.codeWithMe.portForwarding

val PortConfiguration.isPerClientReversedForwardedPort: Boolean
  @JvmName("isPerClientReversedForwardedPortValue")
  get() = this is PortConfiguration.TcpForwarding && perClient && type == PortDirectionType.REVERSED

val PortConfiguration.isExposedPort: Boolean
  @JvmName("isExposedPortValue")
  get() = this is PortConfiguration.UrlExposure

fun isGlobalForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.TcpForwarding && !configuration.perClient

fun isPerClientDirectForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.TcpForwarding && configuration.perClient && configuration.type == PortDirectionType.DIRECT

fun isPerClientReversedForwardedPort(configuration: PortConfiguration): Boolean = configuration.isPerClientReversedForwardedPort

fun isExposedPort(configuration: PortConfiguration): Boolean = configuration.isExposedPort

@JvmName("isGlobalForwardedPortOf") fun PortConfiguration.isGlobalForwardedPort(): Boolean = isGlobalForwardedPort(this)

@JvmName("isPerClientDirectForwardedPortOf") fun PortConfiguration.isPerClientDirectForwardedPort(): Boolean = isPerClientDirectForwardedPort(this)

@JvmName("isPerClientReversedForwardedPortOf") fun PortConfiguration.isPerClientReversedForwardedPort(): Boolean = isPerClientReversedForwardedPort(this)

@JvmName("isExposedPortOf") fun PortConfiguration.isExposedPort(): Boolean = isExposedPort(this)
