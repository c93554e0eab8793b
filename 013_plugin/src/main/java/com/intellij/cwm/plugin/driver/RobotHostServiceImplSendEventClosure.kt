/*
 * Wraps sending one robot event as a suspendable closure over a coroutine scope: invoking it
 * suspends on the model's robot event call with the stored event, and any IllegalStateException is
 * passed through unwrapState and rethrown.
 */
package com.intellij.cwm.plugin.driver

import com.jetbrains.rd.ide.model.LxRobotEvent
import kotlinx.coroutines.CoroutineScope

private fun unwrapState(e: IllegalStateException): IllegalStateException {
    return e
}

internal class RobotHostServiceImplSendEventClosure(
    private val service: RobotHostServiceImpl,
    private val event: LxRobotEvent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            service.luxRobotModel.robotEvent.startSuspending(event)
        }
        catch (e: IllegalStateException) {
            throw unwrapState(e)
        }
    }
}
