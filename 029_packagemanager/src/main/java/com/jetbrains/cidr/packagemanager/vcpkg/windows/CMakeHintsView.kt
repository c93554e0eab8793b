/*
 * Shows hint text to the user and lets them copy it. The action trims every line, drops blank
 * lines and `#` lines, and opens the window with the rest. The window shows that text in a
 * read-only, scrollable editor pane under a hint label. Pressing OK copies the shown text to the
 * clipboard before the dialog closes.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import java.awt.Dimension
import java.awt.datatransfer.StringSelection
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.ScrollPaneConstants

class CMakeHintsView {
  class CMakeHintsViewAction(val text: String, val project: Project) : DumbAwareAction(PackageManagerBundle.message("cmake.hints.view.action.name")) {
    override fun actionPerformed(e: AnActionEvent) {
      // For example, "  # note\n\n  set(A 1)  " reduces to the single line "set(A 1)".
      val lines = text.split("\n")
        .mapNotNull {
          val trimmed = it.trim()
          if (!trimmed.isBlank() && !trimmed.startsWith("#")) trimmed else null
        }
      CMakeHintsViewWindow(lines.joinToString("\n"), project).show()
    }
  }

  class CMakeHintsViewWindow(val text: String, val project: Project) : DialogWrapper(project) {
    val panel: JBScrollPane

    init {
      val editorPane = JEditorPane()
      editorPane.text = text
      editorPane.isEditable = false
      // Small minimum sizes let the dialog shrink without the pane forcing its content size.
      editorPane.minimumSize = Dimension(10, 10)

      panel = JBScrollPane(editorPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED).apply {
        minimumSize = Dimension(10, 10)
      }

      setOKButtonText(PackageManagerBundle.message("cmake.hints.view.window.ok.button.name"))
      title = PackageManagerBundle.message("cmake.hints.view.window.name")
      // `init()` builds the dialog through `createCenterPanel`, which reads the `panel` field, so
      // the field and the button text must be set before this call.
      init()
    }

    /**
     * The scroll pane sits in a resizable row and column, so it takes all the space the dialog
     * gains when resized.
     */
    override fun createCenterPanel(): JComponent = panel {
      row {
        label(PackageManagerBundle.message("cmake.hints.view.window.hint"))
      }
      row {
        cell(panel)
          .align(Align.FILL)
          .resizableColumn()
      }.resizableRow()
    }.apply {
      preferredSize = Dimension(500, 300)
      minimumSize = Dimension(20, 20)
    }


    override fun doOKAction() {
      // This copies the filtered text the window was given, not the raw input of the action.
      CopyPasteManager.getInstance().setContents(StringSelection(text))
      super.doOKAction()
    }
  }
}
