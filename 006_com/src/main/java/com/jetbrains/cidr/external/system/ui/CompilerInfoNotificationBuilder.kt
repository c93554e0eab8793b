/*
 * Shows a sticky balloon that summarizes compiler-info messages. notify counts error and warning
 * messages across all keys of the multimap and chooses the title and notification type by whether
 * any errors exist. It also adds an action that opens the text of every message in a plain-text
 * editor tab. A single notification group in the companion object is shared by all builders.
 */
package com.jetbrains.cidr.external.system.ui

import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationDisplayType
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationType
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileTypes.PlainTextFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.testFramework.LightVirtualFile
import com.intellij.util.containers.MultiMap
import com.jetbrains.cidr.CidrWorkspaceBundle
import com.jetbrains.cidr.external.system.ExternalBundle
import com.jetbrains.cidr.lang.workspace.compiler.CompilerInfoCache

class CompilerInfoNotificationBuilder(private val messages: MultiMap<String, CompilerInfoCache.Message>,
                                      private val isCanceled: Boolean) {
  companion object {
    /**
     * A single group is shared by every builder, and its sticky balloons stay on screen until they
     * are dismissed.
     */
    val NOTIFICATION_GROUP = NotificationGroup(
      "Compiler Info Messages",
      NotificationDisplayType.STICKY_BALLOON, true, null, null,
      ExternalBundle.message("compiler.info.notification.group.display.id")
    )
  }

  fun notify(project: Project): Notification? {
    // A canceled collection never shows anything and returns null, even when messages exist.
    if (isCanceled) return null
    val errors = messages.values().filter { it.type == CompilerInfoCache.Message.Type.ERROR }
    val warnings = messages.values().filter { it.type == CompilerInfoCache.Message.Type.WARNING }
    val hasErrors = errors.isNotEmpty()
    val hasWarnings = warnings.isNotEmpty()
    // Only ERROR and WARNING messages are counted. When there are none of either, nothing is
    // shown.
    if (!hasErrors && !hasWarnings) return null
    // Errors take precedence: 1 error and 5 warnings give the error title and ERROR type, and the
    // content is still built from both counts (1, 5).
    val title: @NlsContexts.NotificationTitle String = when {
      hasErrors -> CidrWorkspaceBundle.message("collect.compiler.info.error.message")
      else -> CidrWorkspaceBundle.message("collect.compiler.info.warning.message")
    }
    val content: @NlsContexts.NotificationTitle String = ExternalBundle.message("compiler.info.notification.count.errors",
                                                                                errors.size, warnings.size)
    val type = if (hasErrors) NotificationType.ERROR else NotificationType.WARNING

    val notification = NOTIFICATION_GROUP.createNotification(title, content, type)

    notification.addAction(NotificationAction.create(
      ExternalBundle.messagePointer("compiler.info.show.error.text")) { e, _ ->
      val p = e.project ?: return@create
      // The dump writes every message on its own line, including messages that are neither errors
      // nor warnings.
      if (!p.isDisposed) {
        val fileContent = StringBuilder()
        messages.values().forEach {
          fileContent.appendLine(it.text)
        }
        val file = LightVirtualFile(ExternalBundle.message("compiler.info.editor.file.name"),
                                    PlainTextFileType.INSTANCE, fileContent)
        // Passing false opens the file without moving focus to its editor.
        FileEditorManager.getInstance(p).openFile(file, false)
      }
    })
    // The notification that is returned has already been shown.
    notification.notify(project)
    return notification
  }
}
