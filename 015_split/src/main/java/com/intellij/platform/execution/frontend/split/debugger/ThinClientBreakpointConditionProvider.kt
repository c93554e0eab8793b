/*
 * Supplies the extension data for a breakpoint-condition editor document on the thin client.
 * getExtensions reads values attached to the document (provider kind, source position, breakpoint
 * id, initial expression, debugger project id) and packs them into a single
 * BreakpointConditionInfo. Any other kind of document, or one missing its position, breakpoint id
 * or project id, gets an empty list.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.editor.Document
import com.jetbrains.codeWithMe.model.BreakpointConditionInfo
import com.jetbrains.rd.ide.model.DocumentExtension
import com.jetbrains.rdclient.document.FrontendDocumentExtensionsProvider

class ThinClientBreakpointConditionProvider : FrontendDocumentExtensionsProvider {

  companion object {
    private val logger: Logger = logger<ThinClientBreakpointConditionProvider>()
  }

  override fun getExtensions(document: Document): List<DocumentExtension> {
    // Checked first, so documents of other editors return early without any error being logged.
    if (ThinClientEditorsProviderBase.getProviderKind(document) != ThinClientEditorsProviderBase.Kind.BreakpointCondition) return emptyList()

    // A missing position yields no extension silently, unlike a missing breakpoint id or project
    // id, which are logged as errors.
    val breakpointPosition = ThinClientEditorsProviderBase.getSourcePosition(document)
                             ?: return emptyList()
    // The position's value may be null; then the info is built with a null position model.
    val breakpointPositionModel = breakpointPosition.value?.toModel()

    val breakpointId = ThinClientBreakpointConditionEditorsProvider.getBreakpointId(document)
                         ?: run {
                           logger.error("Breakpoint id is null, can't create document extension for breakpoint condition")
                           return emptyList()
                         }
    // With no stored initial expression, the document's current text becomes the default
    // expression.
    val expression = ThinClientEditorsProviderBase.getInitialExpression(document) ?: ThinExpression.createDefault(document.text)
    val debuggerRdProjectId = ThinClientEditorsProviderBase.getDebuggerRdProjectId(document)
                                ?: run {
                                  thisLogger().error("rdProjectId is not set for document: $document")
                                  return emptyList()
                                }

    // The result always holds exactly one element when all required values are present.
    val breakpointConditionInfo = BreakpointConditionInfo(debuggerRdProjectId, expression.toCodeWithMeExpressionModel(), breakpointId, breakpointPositionModel)
    return listOf(breakpointConditionInfo)
  }
}
