/*
 * Chooses the protocol highlighter handler for each opened document. Only a document with a
 * project, whose PSI file is a CppFile, gets a RadTestGutterHandler. Every other document gets
 * null, so no test gutter marks are created for it.
 */
package com.jetbrains.cidr.radler.testing

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelSupport
import com.jetbrains.rider.cpp.fileType.psi.CppFile

internal class RunTestMarkerModelSupport : IProtocolHighlighterModelSupport {
    override fun createHandler(
        lifetime: Lifetime,
        project: Project?,
        session: ClientAppSession,
        markupModel: RdMarkupModel,
        document: Document,
    ): IProtocolHighlighterModelHandler? {
        // Without a project there is no PsiDocumentManager to resolve the document against.
        if (project == null) return null
        val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document)
        if (psiFile is CppFile) return RadTestGutterHandler(project, psiFile)
        return null
    }
}
