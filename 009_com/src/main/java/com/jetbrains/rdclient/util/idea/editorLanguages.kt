package com.jetbrains.rdclient.util.idea

import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager

/** The language of the file open in the editor, if the editor has a project and the file is known there. */
fun Editor.getLanguage(): Language? {
  val project = project ?: return null
  return PsiDocumentManager.getInstance(project).getPsiFile(document)?.language
}
