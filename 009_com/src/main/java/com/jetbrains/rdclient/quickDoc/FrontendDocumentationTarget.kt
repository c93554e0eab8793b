package com.jetbrains.rdclient.quickDoc

import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.psi.PsiFile

/** Documentation that the backend made for a place in [file]. */
class FrontendDocumentationTarget(val data: FrontendDocumentationSessionWrapper, val project: Project, val file: PsiFile) : DocumentationTarget {
  override fun computeDocumentation(): DocumentationResult = DocumentationResult.documentation(data.html)
}
