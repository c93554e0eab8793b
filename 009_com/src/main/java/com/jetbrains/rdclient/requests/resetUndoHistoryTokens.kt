package com.jetbrains.rdclient.requests

import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project

/**
 * A token that can later reset the undo history of [editor]'s document to its state now; none without a project,
 * since undo history is kept per project.
 */
fun createResetUndoHistoryToken(project: Project?, editor: Editor): ResetUndoHistoryToken? =
  if (project == null || project.isDisposed) null else ResetUndoHistoryToken()

fun Editor.createResetUndoHistoryToken(): ResetUndoHistoryToken? = createResetUndoHistoryToken(project, this)

@JvmName("createResetUndoHistoryTokenOf")
fun createResetUndoHistoryToken(editor: Editor): ResetUndoHistoryToken? = editor.createResetUndoHistoryToken()

/** The token of the text editor of [fileEditor]; none for an editor of another kind. */
@JvmName("createResetUndoHistoryTokenOfFileEditor")
fun createResetUndoHistoryToken(project: Project?, fileEditor: com.intellij.openapi.fileEditor.FileEditor): ResetUndoHistoryToken? =
  (fileEditor as? com.intellij.openapi.fileEditor.TextEditor)?.editor?.let { createResetUndoHistoryToken(project, it) }
