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
