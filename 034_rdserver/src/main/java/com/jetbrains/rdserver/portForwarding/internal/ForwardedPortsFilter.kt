package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

/**
 * Contains methods for filtering existing forwarded ports.
 */
internal object ForwardedPortsFilter {

  private val logger = Logger.getInstance(ForwardedPortsFilter::class.java)

  /**
   * Filter ports from the given list by direction type (direct vs. reversed).
   */
  fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> {
    return when (direction) {
      PortDirectionType.DIRECT -> filterDirectForwardedPorts()
      PortDirectionType.REVERSED -> filterReverseForwardedPorts()
    }
  }

  /**
   * Retain only direct port forwardings (global or per-client direct) from the given list of ports.
   */
  fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
    val result = mutableListOf<ForwardedPort>()

    for (port in this) {
      val isDirect = isGlobalForwardedPort(port.configuration) || isPerClientDirectForwardedPort(port.configuration)
      if (isDirect) {
        result.add(port)
      }
    }

    return result
  }

  /**
   * Retain only reversed port forwardings from the given list of ports.
   */
  fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> {
    val result = mutableListOf<ForwardedPort>()

    for (port in this) {
      if (isPerClientReversedForwardedPort(port.configuration)) {
        result.add(port)
      }
    }

    return result
  }

  /**
   * Get forwarded ports of the given direction whose [ForwardedPort.targetPortNumber] equals [targetPortNumber].
   */
  fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(portDirectionType: PortDirectionType,
                                                                 targetPortNumber: Int): List<ForwardedPort> {
    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
    }
  }

  /**
   * Get forwarded ports of the given direction whose [ForwardedPort.counterpartPortNumber] equals [counterpartPortNumber].
   */
  fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(portDirectionType: PortDirectionType,
                                                                      counterpartPortNumber: Int): List<ForwardedPort> {
    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
    }
  }

  /**
   * Choose from any port forwarding (reversed or not) those which use [portNumber] on the backend side.
   * For direct port forwarding this is [ForwardedPort.targetPortNumber].
   * For reverse port forwarding this is [ForwardedPort.counterpartPortNumber].
   */
  fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    return filterDirectPortsByTargetPortNumber(portNumber) +
           filterReversePortsByCounterpartPortNumber(portNumber)
  }

  /**
   * Choose from any port forwarding (reversed or not) those which use [portNumber] on the frontend side.
   * For direct port forwarding this is [ForwardedPort.counterpartPortNumber].
   * For reverse port forwarding this is [ForwardedPort.targetPortNumber].
   */
  fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    return filterDirectPortsByCounterpartPortNumber(portNumber) +
           filterReversePortsByTargetPortNumber(portNumber)
  }

  private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    val result = mutableListOf<ForwardedPort>()

    for (port in this) {
      val isDirect = isGlobalForwardedPort(port.configuration) || isPerClientDirectForwardedPort(port.configuration)
      if (!isDirect || port.targetPortNumber != targetPortNumber) {
        continue
      }
      result.add(port)
    }

    return result
  }

  private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
    val result = mutableListOf<ForwardedPort>()

    for (port in this) {
      val isDirect = isGlobalForwardedPort(port.configuration) || isPerClientDirectForwardedPort(port.configuration)
      if (!isDirect || port.counterpartPortNumber != counterpartPortNumber) {
        continue
      }
      result.add(port)
    }

    return result
  }

  private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    val result = mutableListOf<ForwardedPort>()

    for (port in this) {
      if (!isPerClientReversedForwardedPort(port.configuration) || port.targetPortNumber != targetPortNumber) {
        continue
      }
      result.add(port)
    }

    return result
  }

  private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
    val result = mutableListOf<ForwardedPort>()

    for (port in this) {
      if (!isPerClientReversedForwardedPort(port.configuration) || port.counterpartPortNumber != counterpartPortNumber) {
        continue
      }
      result.add(port)
    }

    return result
  }
}
