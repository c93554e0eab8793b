package com.intellij.cwm.plugin.common.users

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.Property

/**
 * What the lead (the user followed here) has focused: its editors and its active tool window. Each side keeps it
 * up to date from the session.
 */
open class CWMUserFocusHost(val project: Project) {
  private val leadEditors = LinkedHashSet<Editor>()
  val leadActiveToolWindow: Property<String?> = Property(null)

  open val leadActiveToolWindowId: String?
    get() = leadActiveToolWindow.value

  open fun isLeadEditor(editor: Editor): Boolean = synchronized(leadEditors) { editor in leadEditors }

  fun setLeadEditors(editors: Collection<Editor>) {
    synchronized(leadEditors) {
      leadEditors.clear()
      leadEditors.addAll(editors)
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CWMUserFocusHost = project.service()
  }
}
