/*
 * Test command that suspends until the continuation handed to the startup manager's runAfterOpened
 * closure is resumed. It logs before and after the wait and holds a message bus connection only
 * for its duration.
 */
package com.jetbrains.rider.command

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.util.application
import kotlin.coroutines.suspendCoroutine

/**
 * %waitStartupActivities
 * Allows test to wait all preinitialized code (e.g. StartupActivity) in their code.
 */
class WaitStartupActivitiesCommand(text: String, line: Int) : RiderAbstractCommand(text, line, false) {
    companion object {
        const val PREFIX = "%waitStartupActivities"
        private val logger = Logger.getInstance(WaitStartupActivitiesCommand::class.java)
    }

    override suspend fun executeSuspending(context: PlaybackContext) {
        logger.info("Start wait for startup activities to finish command.")
        val startupManager = StartupManager.getInstance(context.project)

        // The connection is disconnected in finally, so it is released even if the suspension ends
        // with an exception.
        val connect = application.messageBus.connect()
        try {
            // Execution stays suspended here until the closure resumes the continuation; nothing
            // else resumes it.
            suspendCoroutine<Unit> { cont ->
                startupManager.runAfterOpened(WaitStartupActivitiesCommandExecuteSuspendingClosure2x1x1(cont))
            }
        } finally {
            connect.disconnect()
        }
        logger.info("All startup activities have already passed. Set callback done and return.")
    }
}
