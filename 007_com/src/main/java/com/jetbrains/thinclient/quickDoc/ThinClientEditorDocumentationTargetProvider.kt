package com.jetbrains.thinclient.quickDoc

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.psi.PsiFile
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.quickDoc.FrontendEditorDocumentationTargetProvider

/** Gives the thin client's documentation targets: each asks the host for the documentation at an editor offset. */
class ThinClientEditorDocumentationTargetProvider(val project: Project) : FrontendEditorDocumentationTargetProvider(project) {
  private val lifetimes = SequentialLifetimes(project.lifetime)

  /** A new lifetime for the next documentation session; it ends the previous one. */
  val nextLifetime: Lifetime get() = lifetimes.next()

  override fun tryCreateDocumentationTarget(editor: Editor, file: PsiFile, offset: Int, forInlineDoc: Boolean): DocumentationTarget? {
    val editorId = editor.getTextControlId() ?: return null
    return ThinClientDocumentationTarget(this, editorId, offset)
  }

  /** The host documents lookup items itself; the thin client gives no targets of its own for them. */
  override fun documentationTargets(editor: Editor, file: PsiFile, lookupElement: LookupElement): List<DocumentationTarget> = emptyList()
}
