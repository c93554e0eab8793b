/*
 * Defines a playback command that only logs that it was received and then completes at once, with
 * no effect on the project or IDE state.
 */
package com.jetbrains.clion.performanceTesting.commands

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.ui.playback.commands.AbstractCommand
import com.jetbrains.performancePlugin.utils.ActionCallbackProfilerStopper
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.toPromise

class CLionDummyCommand(text: String, line: Int) : AbstractCommand(text, line) {

  companion object {
    const val CLION_DUMMY_COMMAND_WITH_PREFIX: String = CMD_PREFIX + "CLionDummyCommand"
    private val LOG = Logger.getInstance(CLionDummyCommand::class.java)
  }

  override fun _execute(context: PlaybackContext): Promise<Any?> {
    val actionCallback = ActionCallbackProfilerStopper()
    LOG.info("CLionDummyCommand received")
    // The callback is marked done before it is turned into a promise, so the returned promise is
    // already resolved when the runner receives it.
    actionCallback.setDone()
    return actionCallback.toPromise()
  }
}
