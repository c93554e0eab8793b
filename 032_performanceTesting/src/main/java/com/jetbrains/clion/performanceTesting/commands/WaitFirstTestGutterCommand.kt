/*
 * Implements a playback command that opens a file and waits until a test-runner gutter marker is
 * reported in it, then puts the caret on that marker. doExecute parses the arguments and
 * subscribes a listener to the highlighter notifier topic. It then opens the file and suspends on
 * a deferred that the listener completes with the marker's offset. Once resumed, it moves and
 * centres the caret on the EDT. The bus connection is disconnected in finally, whether the wait
 * succeeds, times out or throws.
 */
package com.jetbrains.clion.performanceTesting.commands

import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.diagnostic.telemetry.helpers.useWithScope
import com.jetbrains.cidr.execution.testing.CidrHighlighterNotifierService
import com.jetbrains.performancePlugin.PerformanceTestSpan
import com.jetbrains.performancePlugin.PerformanceTestingBundle
import com.jetbrains.performancePlugin.commands.OpenFileCommand
import com.jetbrains.performancePlugin.commands.PerformanceCommandCoroutineAdapter
import com.jetbrains.performancePlugin.commands.Waiter

import java.time.temporal.ChronoUnit

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The command waits gutter with tests frameworks' runners in a selected file.
 *
 * Syntax: %waitFirstTestGutter path/to/file.cpp [line]
 *
 * line - number of line in the file. It's optional argument. If you specify it, the command will navigate to the exact gutter.
 */
class WaitFirstTestGutterCommand(text: String, line: Int) : PerformanceCommandCoroutineAdapter(text, line) {

  override suspend fun doExecute(context: PlaybackContext) {
    val gutterOffsetWaiter = CompletableDeferred<Int>()

    // The prefix is stripped and the rest is split on single spaces, so "a.cpp 12" gives the path
    // "a.cpp" and the line "12".
    val workArguments = extractCommandArgument(WAIT_FIRST_TEST_GUTTER_ACTION_PREFIX).split(" ").toTypedArray()
    if (workArguments.isEmpty()) {
      context.error("Not enough arguments for command", line)
      return
    }

    val filePathToOpen = workArguments[0]
    // The optional second argument is a 1-based line number; a non-numeric value makes toInt
    // throw.
    val lineToWaitAt = workArguments.getOrNull(1)?.toInt()

    val project = context.project
    val fileToOpen = OpenFileCommand.findFile(filePathToOpen, project)

    if (fileToOpen == null) {
      throw IllegalStateException(PerformanceTestingBundle.message("command.file.not.found", filePathToOpen))
    }

    if (lineToWaitAt != null) {
      context.message("Waiting for test gutter at line $lineToWaitAt in $filePathToOpen", line)
    }
    else {
      context.message("Waiting for first test gutter in $filePathToOpen", line)
    }

    // The listener is registered before the file is opened, so markers reported while the file
    // opens are also seen.
    val connection = project.messageBus.simpleConnect()

    try {
      connection.subscribe(CidrHighlighterNotifierService.TOPIC,
                           CidrHighlighterNotifierService.LineMarkNotifier { url, textRange ->
                             val offsetInFile = textRange.startOffset
                             // The file is taken from the currently selected editor, not from the
                             // url, so each notification is matched against whatever file is
                             // selected at that moment.
                             val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
                             val document = editor.document
                             val foundFile = FileDocumentManager.getInstance().getFile(document)!!

                             // Document line numbers are 0-based, so adding 1 makes them match the
                             // argument; an offset on the document's first line gives 1.
                             val markerLine = document.getLineNumber(offsetInFile) + 1
                             context.message("Got $url gutter at $textRange (line: $markerLine, file: ${foundFile.path})", line)

                             if (foundFile == fileToOpen) {
                               // Without a line argument, the first marker in the file completes
                               // the deferred. Later complete calls return false and change
                               // nothing.
                               if (lineToWaitAt == null || markerLine == lineToWaitAt) {
                                 context.message("Got required gutter", line)
                                 gutterOffsetWaiter.complete(offsetInFile)
                               }
                             }
                           })

      // Opening is limited to 30 seconds. The gutter wait below is limited to 5 minutes, and its
      // time is recorded in a span named SPAN_NAME.
      Waiter.waitOrThrow(30, ChronoUnit.SECONDS) {
        openFile(project, fileToOpen)
      }

      // Waits (traced) until the listener above reports the required gutter
      val gutterOffset = Waiter.waitOrThrow(5, ChronoUnit.MINUTES) {
        PerformanceTestSpan.TRACER.spanBuilder(SPAN_NAME).useWithScope {
          gutterOffsetWaiter.await()
        }
      }
      // The caret is moved in the selected editor, which is expected to be the one opened above.
      val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
      withContext(Dispatchers.EDT) {
        editor.caretModel.moveToOffset(gutterOffset)
        editor.scrollingModel.scrollToCaret(ScrollType.CENTER)
      }
    }
    finally {
      connection.disconnect()
    }
  }

  private suspend fun openFile(project: Project, file: VirtualFile) {
    withContext(Dispatchers.EDT) {
      FileEditorManager.getInstance(project)
    }

    FileEditorManagerEx.getInstanceEx(project).openFile(file, FileEditorOpenOptions(requestFocus = true))
  }

  override fun getName(): String {
    return NAME
  }

  companion object {
    const val SPAN_NAME = "waitFirstTestGutter"
    private const val NAME = SPAN_NAME
    /**
     * Gives "%waitFirstTestGutter", the prefix that doExecute strips from the command text before
     * reading its arguments.
     */
    const val WAIT_FIRST_TEST_GUTTER_ACTION_PREFIX = "%$NAME"
  }
}
