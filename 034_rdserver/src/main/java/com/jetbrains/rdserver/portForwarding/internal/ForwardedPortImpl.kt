package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl

/**
 * A port forwarded by [PortForwardingManagerImpl]: valid until it is removed. Its counterpart on the other side is the
 * port the configuration prefers, else the same number.
 */
class ForwardedPortImpl private constructor(
  override val targetPortNumber: Int,
  override val labels: Set<String>,
  override val configuration: PortConfiguration,
  val presentation: PortPresentation,
) : ForwardedPort {
  @Volatile var isValid: Boolean = true
    private set

  override val name: String? get() = presentation.name

  override val counterpartPortNumber: Int = when (configuration) {
    is PerClientTcpForwardingConfigurationImpl -> configuration.attributes.preferredPortNumber
    is PerClientTcpReversedForwardingConfigurationImpl -> configuration.attributes.preferredPortNumber
    else -> targetPortNumber
  }

  fun setValid(valid: Boolean) {
    isValid = valid
  }

  override fun toString(): String = "ForwardedPort($targetPortNumber -> $counterpartPortNumber, ${configuration.javaClass.simpleName})"

  companion object {
    fun create(portNumber: Int, labels: Set<String>, configuration: PortConfiguration, presentation: PortPresentation): ForwardedPortImpl =
      ForwardedPortImpl(portNumber, labels, configuration, presentation)
  }
}
