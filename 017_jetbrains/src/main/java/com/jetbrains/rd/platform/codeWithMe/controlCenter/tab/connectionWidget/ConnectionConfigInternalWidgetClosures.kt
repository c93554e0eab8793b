package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.util.application
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import kotlinx.coroutines.CoroutineScope

// Shows the transport's traffic since the last tick
internal class ConnectionConfigInternalWidgetModelStartWireStatsUpdaterClosure1x1(
  private val model: ConnectionConfigInternalWidgetModel,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val transport = model.getWireStorage().findWire(ClientSessionsUtil.getCurrentSession(application).clientId)?.protocol()?.transport()
    model.transportSpeedStateProperty.set(
      if (transport == null) "" else "sent ${transport.sentBytes.get()} B, received ${transport.receivedBytes.get()} B")
  }
}

// Shows the reset link when a property differs from its default
internal class ConnectionConfigInternalWidgetTabCreateResetButtonClosure4x1(
  private val button: BeLink,
  private val tab: ConnectionConfigInternalWidgetTab,
) : (Any?) -> Unit {
  override fun invoke(value: Any?) {
    button.setVisibility(tab.requireReset())
  }
}

// Checks a ping delay typed into the widget
internal class ConnectionConfigInternalWidgetTabCreatePingRowClosure4x1(
  private val tab: ConnectionConfigInternalWidgetTab,
) : (String) -> ValidationCheckResult {
  override fun invoke(value: String): ValidationCheckResult = tab.intValueTextBoxValidationRule(value)
}

// Checks a connection setting typed into the widget
internal class ConnectionConfigInternalWidgetTabAddConnectionConfigPropertyClosure2x1(
  private val tab: ConnectionConfigInternalWidgetTab,
) : (String) -> ValidationCheckResult {
  override fun invoke(value: String): ValidationCheckResult = tab.intValueTextBoxValidationRule(value)
}
