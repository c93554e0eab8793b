/*
 * Checks that the focused editor shows a file with the expected name, polling for up to a given
 * number of milliseconds. Bad arguments reject the ActionCallback and return that rejection. A
 * missing or wrong editor reports an assertion and returns a separate rejected promise. A match
 * completes the callback.
 */
package com.jetbrains.rider.command

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.ui.playback.commands.AbstractCommand
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.wm.IdeFocusManager
import com.jetbrains.rdclient.util.idea.pumpMessages
import com.jetbrains.rider.PerformanceOutput

import java.time.Duration

import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.rejectedPromise
import org.jetbrains.concurrency.toPromise

class CheckFocusedEditorCommand(text: String, line: Int) :
    AbstractCommand(text, line, true) {
    companion object {
        private val logger = Logger.getInstance(CheckFocusedEditorCommand::class.java)
        const val PREFIX = "%checkFocusedEditor"
    }

    override fun _execute(context: PlaybackContext): Promise<Any?> {
        logger.info("Start checking focused editor")

        val callback = ActionCallback("Check focused editor")

        // The prefix length is cut off first, so "%checkFocusedEditor Foo.cs 5000" gives the
        // arguments "Foo.cs" and "5000".
        val argumentString = text.substring(PREFIX.length).trim()
        val arguments = argumentString.split(' ')

        if (arguments.size < 2) {
            val message =
                "Expected 2 arguments for command <expected editor, timeout>, but got: <$argumentString>"
            logger.error(message)
            return callback.reject(message).toPromise()
        }
        val expectedEditor = arguments[0]
        // Any non-numeric timeout becomes null here and rejects the command.
        val timeoutMs = arguments[1].toLongOrNull()
        if (timeoutMs == null) {
            val message = "Unable to parse 'timeout' command argument: <${arguments[1]}>"
            logger.error(message)
            return callback.reject(message).toPromise()
        }

        val focusManager = IdeFocusManager.getInstance(context.project)
        // Keeps "-" when no focused editor with a file was ever seen, so the failure message still
        // shows a value.
        var editorName = "-"
        pumpMessages(Duration.ofMillis(timeoutMs)) {
            // Pending events are flushed so that queued focus changes apply before the focus owner
            // is read.
            IdeEventQueue.getInstance().flushQueue()
            // The lambda returns true only when the focus owner is an editor whose document maps
            // to a file with the expected name.
            val focusOwner = focusManager.focusOwner as? EditorComponentImpl ?: return@pumpMessages false
            // Keeps the last name seen even when it does not match, so the assertion message can
            // show it.
            editorName = FileDocumentManager.getInstance().getFile(focusOwner.editor.document)?.name ?: return@pumpMessages false
            return@pumpMessages (expectedEditor == editorName)
        }
        logger.info("Focused editor name: '$editorName'")

        if (expectedEditor != editorName) {
            val message = "Expected focus name: '$expectedEditor', but found: '$editorName'"
            PerformanceOutput.reportAssertion(message)
            return message.rejectedPromise()
        }

        callback.setDone()
        return callback.toPromise()
    }
}
