package com.jetbrains.rider.editors

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile

/**
 * The line of offset and its distance in characters from the line's start (a tab counts one).
 */
fun offsetToDocCoordinates(document: Document, offset: Int): LogicalPosition {
    val line = document.getLineNumber(offset)
    return LogicalPosition(line, offset - document.getLineStartOffset(line))
}

fun getPsiFile(editor: Editor): PsiFile? = editor.project?.let { PsiDocumentManager.getInstance(it).getPsiFile(editor.document) }
