// Stand-in for the host platform's provider of the documentation targets at an editor offset: the stand-in host's
// languages give none of their own.
package com.intellij.lang.documentation.ide.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.psi.PsiFile

open class IdeDocumentationTargetProviderImpl(private val project: Project) {
  open fun documentationTargets(editor: Editor, file: PsiFile, offset: Int): List<DocumentationTarget> = emptyList()
}
