/*
 * Provides an action that copies the project's join link and then shows a green notification
 * confirming the copy. The update method enables and shows the action only when there is a project
 * whose LicenseService has non-null tokens. The actionPerformed method calls copyJoinLink, which
 * passes true to project.joinLink, then posts the notification using a message looked up in the
 * bundle.
 */
package com.intellij.cwm.plugin.licensing

import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project

class CopyJoinLinkAction : AnAction(), DumbAware {
  /**
   * Update runs on a background thread, and DumbAware keeps the action available while indexing.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val project = e.project
    e.presentation.isEnabledAndVisible = project != null && LicenseService.getInstance(project).tokens != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    copyJoinLink(project)
    e.project?.let { project ->
      UserNotifications.showGreenNotification(project, CWMHostNotifications.DisplayId.COPY_JOIN_LINK_COPIED.value,
        CodeWithMeBackendBundle.message(copiedMessageKey))
    }
  }

  companion object {
    /**
     * The bundle key is built once, through decodeString, when the companion object is
     * initialised.
     */
    private val copiedMessageKey = decodeString("", 19, intArrayOf(100, 7, 22, 46, 73, 73, 90))

    fun copyJoinLink(project: Project) {
      project.joinLink(true)
    }
  }
}

// Strings are kept XOR-encoded; each character is decoded with the seed and a key picked by its position.
private fun decodeString(encoded: String, seed: Int, keys: IntArray): String =
  String(CharArray(encoded.length) { index -> (encoded[index].code xor (seed xor keys[index % keys.size])).toChar() }).intern()
