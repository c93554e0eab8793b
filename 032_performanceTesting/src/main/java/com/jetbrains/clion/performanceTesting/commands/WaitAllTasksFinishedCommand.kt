/*
 * Defines a script command that completes only after the script runner's wait for all tasks other
 * than its own returns. That wait runs on a pooled thread, so the caller is not blocked.
 */
package com.jetbrains.clion.performanceTesting.commands

import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.ui.playback.commands.ActionCommand
import com.jetbrains.clion.performanceTesting.CLionScriptRunner
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

/**
 * The text argument is not used. The parent always receives the prefix alone.
 */
class WaitAllTasksFinishedCommand(text: String, line: Int) : ActionCommand(WAIT_TASKS_COMMAND_PREFIX, line) {

  companion object {
    const val WAIT_TASKS_COMMAND_PREFIX: String = CMD_PREFIX + "waitAllTasksFinished"
  }
  override fun _execute(context: PlaybackContext): Promise<Any> {
    val result = AsyncPromise<Any>()
    context.runPooledThread {
      CLionScriptRunner.waitAllTasksExceptScriptRunner()
      result.setResult(true)
    }
    return result
  }
}
