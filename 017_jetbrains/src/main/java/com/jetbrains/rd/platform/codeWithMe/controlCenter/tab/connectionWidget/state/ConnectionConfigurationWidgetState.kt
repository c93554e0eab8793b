package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state

import com.intellij.openapi.components.BaseState
import kotlin.time.DurationUnit

/** A duration setting as the widget stores it: a number and its unit. */
data class ConnectionConfigDurationStateProperty(var value: Long = 0, var unit: DurationUnit = DurationUnit.MILLISECONDS)

/** What the connection widget keeps: the delays and timeouts typed in, and which panels are open. */
class ConnectionConfigurationWidgetState : BaseState() {
  var delayPingDirect: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty())
  var delayPingUi: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty())
  var connectionIdleTimeout: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty())
  var pingsInterval: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty())
  var transportLifetimeTerminationDelay: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty())
  var pingPanelExpanded: Boolean by property(true)
  var connectionStatePanelExpanded: Boolean by property(true)
  var connectionConfigPanelExpanded: Boolean by property(true)
}
