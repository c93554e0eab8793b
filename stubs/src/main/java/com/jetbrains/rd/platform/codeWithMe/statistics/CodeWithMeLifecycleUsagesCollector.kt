// Stand-in for the host platform's session usage statistics: events are written to the log, nothing is sent.
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.openapi.diagnostic.Logger
import com.intellij.codeWithMe.ClientId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.connection.transport.TransportType

class CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    private val log = Logger.getInstance(CodeWithMeLifecycleUsagesCollector::class.java)

    fun onCircleLeftClickStart(user: RdUserModel) = log.info("circle left click, start following ${user.name}")

    fun onCircleLeftClickStop(user: RdUserModel) = log.info("circle left click, stop following ${user.name}")

    fun onCircleRightClick(user: RdUserModel) = log.info("circle right click on ${user.name}")

    fun onCwmGuestConnected(sessionId: String, clientId: ClientId, guestCount: Int, permissions: String,
                            transportType: TransportType, unattendedMode: Boolean) =
      log.info("guest ${clientId.value} connected to session $sessionId over $transportType ($guestCount guests, " +
               "permissions $permissions, unattended $unattendedMode)")

    fun onReconnectionSucceeded(connectionKind: String, reconnected: Boolean, sessionId: String, pingDirectMs: Long?,
                                pingUiThreadMs: Long?, durationMs: Long) =
      log.info("$connectionKind session $sessionId reconnected=$reconnected after $durationMs ms " +
               "(ping $pingDirectMs ms, UI thread $pingUiThreadMs ms)")

    fun onCwmGuestDisconnected(sessionId: String, clientId: ClientId, guestCount: Int, durationMinutes: Int) =
      log.info("guest ${clientId.value} left session $sessionId after $durationMinutes min ($guestCount guests)")
  }
}
