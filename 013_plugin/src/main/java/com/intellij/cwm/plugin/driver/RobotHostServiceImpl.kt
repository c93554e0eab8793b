package com.intellij.cwm.plugin.driver

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.LuxRobotModel
import com.jetbrains.rd.ide.model.LxRobotEvent
import com.jetbrains.rd.ide.model.luxRobotModel
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.runBlocking

/** The test robot of one client: plays the events that the test driver sends on that client's side. */
internal class RobotHostServiceImpl(private val session: ClientAppSession) {
  val luxRobotModel: LuxRobotModel get() = session.protocol.luxRobotModel

  /** Sends [event] to the client and waits until it has been played there. */
  fun sendEvent(event: LxRobotEvent) = runBlocking(block = RobotHostServiceImplSendEventClosure(this, event))
}
