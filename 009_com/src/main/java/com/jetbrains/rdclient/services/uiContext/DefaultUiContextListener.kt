package com.jetbrains.rdclient.services.uiContext

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.SelectionEvent
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uicontext.UiContextModel
import com.jetbrains.rd.util.reactive.OptProperty

/**
 * Bumps the counter of each kind of change in the editors of [project]; a change of focus to another editor also
 * bumps the text control counter. Documents of files in no project, or in another, are not counted.
 */
class DefaultUiContextListener(
  private val project: Project,
  private val model: UiContextModel,
  private val fileDocumentManager: FileDocumentManager,
  private val log: Logger,
) : UiContextListener {
  private var focused: Editor? = null

  private fun OptProperty<Int>.bump(what: String) {
    set((valueOrNull ?: 0) + 1)
    if (log.isTraceEnabled) log.trace("UI context: $what changed")
  }

  private fun isOurs(editor: Editor): Boolean = editor.project == null || editor.project == project

  override fun caretPositionChanged(event: CaretEvent) {
    if (isOurs(event.editor)) model.caret.bump("caret")
  }

  override fun selectionChanged(event: SelectionEvent) {
    if (isOurs(event.editor)) model.selection.bump("selection")
  }

  override fun documentChanged(event: DocumentEvent) {
    // only documents of files count: a document of no file is a scratch text of some component
    if (fileDocumentManager.getFile(event.document) != null) model.document.bump("document")
  }

  override fun focusGained(editor: Editor) {
    if (!isOurs(editor)) return
    model.focus.bump("focus")
    if (focused !== editor) {
      focused = editor
      model.textControl.bump("text control")
    }
  }
}
