/*
 * Runs an IDE action through the inherited action command, then blocks a pooled thread until the
 * background tasks that started around it have finished, so the next script step begins only
 * afterwards. A progress listener keeps the running tasks in a set guarded by one lock. It signals
 * one condition when the first task starts and another when the set empties. The listener is
 * registered before the action runs and is disposed once the chained promise is processed.
 */
package com.jetbrains.clion.performanceTesting.commands

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManagerListener
import com.intellij.openapi.progress.Task
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.ui.playback.commands.ActionCommand
import com.intellij.openapi.util.Disposer
import com.jetbrains.clion.performanceTesting.CLionScriptRunner
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

/**
 * Runs an action and then waits until the background tasks it started have finished.
 */
class SyncActionCommand(text: String, line: Int) : ActionCommand(actionText(text), line) {
  companion object {
    const val SYNC_ACTION_PREFIX: String = CMD_PREFIX + "syncAction"
    private fun actionText(text: String): String {
      // For example, the prefix followed by " EditorCopy " becomes "%action EditorCopy", the form
      // the parent command parses.
      return "%action ${text.substring(SYNC_ACTION_PREFIX.length).trim { it <= ' ' }}"
    }
  }

  override fun _execute(context: PlaybackContext): Promise<Any> {

    val commandTaskStatesListener = Disposer.newCheckedDisposable(context.project as Disposable, SYNC_ACTION_PREFIX)
    val tasksInProgress = HashSet<Task>()
    val lockTasksOperations = ReentrantLock()
    var hasTaskToWait = false
    val hasTaskToWaitCondition = lockTasksOperations.newCondition()
    val allTasksFinished = lockTasksOperations.newCondition()
    val connection = ApplicationManager.getApplication().messageBus
      .connect(commandTaskStatesListener)
    connection.subscribe(ProgressManagerListener.TOPIC, object : ProgressManagerListener {
      override fun beforeTaskStart(task: Task, indicator: ProgressIndicator) {
        lockTasksOperations.withLock {
          // Only the change from no tasks to one signals the waiter, and hasTaskToWait stays true
          // afterwards, so a task that started before the waiter began waiting is still counted.
          if (tasksInProgress.size == 0) {
            hasTaskToWaitCondition.signal()
            hasTaskToWait = true
          }
          tasksInProgress.add(task)
        }
      }

      override fun afterTaskFinished(task: Task) {
        lockTasksOperations.withLock {
          tasksInProgress.remove(task)
          if (tasksInProgress.size == 0) {
            allTasksFinished.signal()
          }
        }
      }
    })

    val promise: Promise<Any> = super._execute(context)
      .thenAsync<Any> { o: Any? ->
        val result = AsyncPromise<Any>()

        ApplicationManager.getApplication().executeOnPooledThread {
          var afterBgTask = false
          val element = lockTasksOperations.withLock {
            // Gives the action up to 500 ms to start a task. If none starts, the flag stays false
            // and the command finishes without waiting.
            hasTaskToWaitCondition.await(500, TimeUnit.MILLISECONDS)
            hasTaskToWait
          }
          if (element) {
            lockTasksOperations.withLock {
              while (!(commandTaskStatesListener.isDisposed || context.isDisposed)) {
                // Waits in 500 ms slices and also checks the set size, so an emptying that
                // happened between waits still ends the loop. Disposal of the listener or the
                // context also stops it.
                if (allTasksFinished.await(500, TimeUnit.MILLISECONDS) || tasksInProgress.size == 0) {
                  afterBgTask = true
                  break
                }
              }
            }
          }
          CLionScriptRunner.debugToConsole("    -SyncActionCommand: wait $afterBgTask: ${this@SyncActionCommand.text}")
          result.setResult(true)
        }
        return@thenAsync result
      }.onProcessed { _ ->
        Disposer.dispose(commandTaskStatesListener)
      }
    return promise
  }
}
