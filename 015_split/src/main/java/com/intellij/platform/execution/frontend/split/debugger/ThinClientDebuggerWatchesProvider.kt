/*
 * Adds watch-evaluation data to frontend documents. Only documents that
 * ThinClientEditorsProviderBase tags as Watch kind get a DebuggerWatchesInfo. It carries the
 * debugger project id, the expression model and an optional source position model.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.xdebugger.XSourcePosition
import com.jetbrains.codeWithMe.model.DebuggerWatchesInfo
import com.jetbrains.codeWithMe.model.SourcePositionModel
import com.jetbrains.rd.ide.model.DocumentExtension
import com.jetbrains.rdclient.document.FrontendDocumentExtensionsProvider

class ThinClientDebuggerWatchesProvider : FrontendDocumentExtensionsProvider {

  override fun getExtensions(document: Document): List<DocumentExtension> {
    val kind = ThinClientEditorsProviderBase.getProviderKind(document)
    if (kind != ThinClientEditorsProviderBase.Kind.Watch) return emptyList()

    // If the position holder itself is missing, no extension is added. If the holder exists but
    // its value is null, the code goes on with a null model.
    val sourcePosition = ThinClientEditorsProviderBase.getSourcePosition(document) ?: return emptyList()
    val model: SourcePositionModel? = (sourcePosition.value as XSourcePosition?)?.let { toModel(it) }

    // If no initial expression was stored, the document's current text becomes a default
    // expression.
    val expression = ThinClientEditorsProviderBase.getInitialExpression(document) ?: ThinExpression.createDefault(document.text)

    val rdProjectId = ThinClientEditorsProviderBase.getDebuggerRdProjectId(document)
    if (rdProjectId != null) {
      return listOf(DebuggerWatchesInfo(rdProjectId, toCodeWithMeExpressionModel(expression), model))
    }

    // A missing project id is logged as an error instead of being thrown, and the document gets no
    // extension.
    Logger.getInstance(ThinClientDebuggerWatchesProvider::class.java).error("rdProjectId is not set for document: $document")
    return emptyList()
  }
}
