package com.jetbrains.rider.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.components.Service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project

/**
 * Runs the frontend's side of a command that the backend started inside one IDE command, so that undo and the
 * navigation history see the backend's command and the frontend's changes as one.
 */
@Service(Service.Level.APP)
class RdCommandService {
    /** A command the backend runs; a navigation command is recorded in the navigation history. */
    class Command(val name: String?, val groupId: Any?, val project: Project?, val isNavigation: Boolean)

    /** The command the backend is running now, or null; set from the backend's model. */
    @Volatile
    var commandFromBackend: Command? = null

    /** Runs [action] inside the backend's current command, or as it is when the backend runs none. */
    fun startSessionIfThereIsCommandFromBackend(action: () -> Unit) {
        val command = commandFromBackend
        if (command == null) {
            action()
            return
        }
        Session(command.project).startCommandAndGetClosable(command).use { action() }
    }

    class Session(private val project: Project?) {
        fun startCommandAndGetClosable(command: Command): AutoCloseable {
            val selectedEditorBeforeCommand = project?.let { FileEditorManager.getInstance(it).selectedEditor }
            val token = commandProcessor.startCommand(project, command.name, command.groupId, UndoConfirmationPolicy.DEFAULT)
            val allowMergeGlobalCommandsToken = commandProcessor.allowMergeGlobalCommands()
            return RdCommandServiceSessionStartCommandAndGetClosableInlinedAutoCloseableClosure(
                command, project, selectedEditorBeforeCommand, token, allowMergeGlobalCommandsToken)
        }
    }

    companion object {
        val commandProcessor: CommandProcessor get() = CommandProcessor.getInstance()

        @JvmStatic
        fun getInstance(session: ClientAppSession): RdCommandService = session.getService(RdCommandService::class.java)
    }
}
