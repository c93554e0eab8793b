package com.jetbrains.rdclient.editors

import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile

/** The PSI file of the editor's document; see [com.jetbrains.rider.editors.getPsiFile]. */
fun Editor.getPsiFile(): PsiFile? = com.jetbrains.rider.editors.getPsiFile(this)
