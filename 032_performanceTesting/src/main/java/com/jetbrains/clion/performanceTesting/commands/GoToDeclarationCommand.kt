/*
 * Times the Go to Declaration action in a performance script. A span starts just before the action
 * runs and ends when the code analysis daemon reports that it is starting, which also completes
 * the command. A project message bus connection carries that daemon event and is closed once the
 * callback is processed.
 */
package com.jetbrains.clion.performanceTesting.commands

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.ui.playback.commands.ActionCommand
import com.intellij.openapi.util.Ref
import com.jetbrains.performancePlugin.commands.PerformanceCommand
import com.jetbrains.performancePlugin.utils.ActionCallbackProfilerStopper
import io.opentelemetry.api.trace.Span
import java.awt.event.InputEvent
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.toPromise

class GoToDeclarationCommand(text: String, line: Int) : PerformanceCommand(text, line) {
  companion object {
    private const val NAME: String = "clionGotoDeclaration"
    private const val ACTION_ID: String = "GotoDeclaration"
    const val SPAN_NAME: String = "$NAME"
    const val PREFIX: String = CMD_PREFIX + NAME
  }

  override fun _execute(context: PlaybackContext): Promise<Any?> {
    val actionCallback = ActionCallbackProfilerStopper()
    // The setup runs later on the UI thread, so the promise is returned before the listener is
    // subscribed or the action is run.
    ApplicationManager.getApplication().invokeLater {
      val spanRef = Ref<Span>()
      val connection = context.project.messageBus.simpleConnect()
      val daemonStartListener = object : DaemonCodeAnalyzer.DaemonListener {
        override fun daemonStarting(fileEditors: Collection<FileEditor?>) {
          // Ends the span that runAction stored, so the measured time runs from invoking the
          // action to the daemon start.
          spanRef.get().end()
          actionCallback.setDone()
        }
      }
      connection.subscribe(DaemonCodeAnalyzer.DAEMON_EVENT_TOPIC, daemonStartListener)
      // Disconnects after both success and rejection, so the listener does not outlive the
      // command.
      actionCallback.doWhenProcessed {
        connection.disconnect()
      }
      val am = ActionManager.getInstance()
      val action = am.getAction(ACTION_ID)
      if (action == null) {
        actionCallback.reject("Action not found: $ACTION_ID")
        return@invokeLater
      }
      val input: InputEvent = ActionCommand.getInputEvent(ACTION_ID)
      val runAction = Runnable {
        spanRef.set(startSpan(SPAN_NAME))
        am.tryToExecute(action, input, null, null, false)
      }
      // ModalityState.any() lets the action run even while a modal dialog is showing.
      ApplicationManager.getApplication().invokeLater(runAction, ModalityState.any())
    }
    return actionCallback.toPromise()
  }

  override fun getName(): String {
    return NAME
  }
}
