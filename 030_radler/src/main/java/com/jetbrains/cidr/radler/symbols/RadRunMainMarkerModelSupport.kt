/*
 * Provides the run-marker handler for protocol highlighting: it creates a RadMainGutterHandler
 * only when the project is known and the document resolves to a CppFile, and otherwise returns
 * null so no handler is attached.
 */
package com.jetbrains.cidr.radler.symbols

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelSupport
import com.jetbrains.rider.cpp.fileType.psi.CppFile

class RadRunMainMarkerModelSupport : IProtocolHighlighterModelSupport {
    override fun createHandler(
        lifetime: Lifetime,
        project: Project?,
        session: ClientAppSession,
        markupModel: RdMarkupModel,
        document: Document
    ): IProtocolHighlighterModelHandler? {
        if (project == null) {
            return null
        }
        // getPsiFile can return null for a document without PSI; null fails the CppFile check
        // below and also yields null.
        val file = PsiDocumentManager.getInstance(project).getPsiFile(document)
        if (file !is CppFile) {
            return null
        }
        return RadMainGutterHandler(project, file)
    }
}
