// Stand-in for the thin client's check that the user may edit: a hint in the editor when not.
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.thinclient.services.ThinClientPermissionHost

object ThinClientWriteAccessUtils {
  /** Whether the user may write; tells it in the editor when not. */
  @JvmStatic fun checkAndShowEditorHint(project: Project, editor: Editor): Boolean {
    val allowed = ThinClientPermissionHost.getInstance().hasWriteAccess()
    if (!allowed) println("[host] hint in the editor: you have no write access")
    return allowed
  }
}
