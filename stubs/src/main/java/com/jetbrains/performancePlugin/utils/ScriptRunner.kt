// Stand-in for the performance-testing plug-in's ScriptRunner: plays a script line by line as one background task,
// each "%command args" line made by the registered command providers ("%action <id>" and "%doComplete", completion
// at the caret of the editor open last, by the host itself), each run
// to its end before the next, and tells its reporter of the script and each command. A failing command ends the script.
package com.jetbrains.performancePlugin.utils

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.playback.PlaybackCommandReporter
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.ui.playback.commands.ActionCommand
import com.jetbrains.performancePlugin.CommandProvider
import org.jetbrains.concurrency.AsyncPromise
import stubs.host.psi.LanguageSupport
import java.io.File
import java.util.concurrent.ExecutionException

class ScriptRunner {
  private var reporter: PlaybackCommandReporter = object : PlaybackCommandReporter {}

  fun setScriptRunnerReporter(reporter: PlaybackCommandReporter): ScriptRunner = apply { this.reporter = reporter }

  /** Plays [script] for [project]; on the UI thread it is played on a pooled thread, elsewhere before this returns. */
  fun doRunScript(project: Project, script: String, workingDir: File?) {
    val task = object : Task.Backgroundable(project, "Playing performance script") {
      override fun run(indicator: ProgressIndicator) = play(project, script, indicator)
    }
    val app = ApplicationManager.getApplication()
    if (app.isDispatchThread) app.executeOnPooledThread { ProgressManager.getInstance().run(task) }
    else ProgressManager.getInstance().run(task)
  }

  private fun play(project: Project, script: String, indicator: ProgressIndicator) {
    val context = PlaybackContext(project)
    val providers = COMMAND_PROVIDERS.extensionList
    reporter.startOfScript(project)
    try {
      for ((index, lineText) in script.lines().withIndex()) {
        val text = lineText.trim()
        if (text.isEmpty() || text.startsWith("#")) continue
        val line = index + 1
        val name = text.substringBefore(' ')
        reporter.startOfCommand(text)
        context.message(text, line)
        val error = try {
          if (name == "%doComplete") complete(project)
          else {
            val command = if (name == ActionCommand.PREFIX) ActionCommand(text, line)
                          else providers.firstNotNullOfOrNull { it.commands[name] }?.create(text, line)
                               ?: throw IllegalArgumentException("Unknown command: $name")
            AsyncPromise.futureOf(command.execute(context)).get()
          }
          null
        }
        catch (e: Throwable) {
          val cause = (e as? ExecutionException)?.cause ?: e
          cause.message ?: cause.toString()
        }
        reporter.endOfCommand(error)
        if (error != null) {
          context.error(error, line)
          break
        }
        if (indicator.isCanceled) {
          reporter.scriptCanceled()
          break
        }
      }
    }
    finally {
      reporter.endOfScript(project)
    }
  }

  /** Lists the completion at the caret of the editor open last, through the host's completion. */
  private fun complete(project: Project) = ReadAction.run<Throwable> {
    val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: throw IllegalStateException("No editor is open")
    val file = FileDocumentManager.getInstance().getFile(editor.document) ?: throw IllegalStateException("No file in the editor")
    LanguageSupport.completeInFile(project, file, editor.caretModel.offset, editor)
  }

  companion object {
    private val COMMAND_PROVIDERS = ExtensionPointName.create<CommandProvider>("com.jetbrains.performancePlugin.commandProvider")
  }
}
