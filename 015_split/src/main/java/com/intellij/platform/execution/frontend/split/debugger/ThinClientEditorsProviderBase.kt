/*
 * Shows debugger watch and breakpoint-condition expressions in plain documents on the client side.
 * createDocument builds a document from an expression and stores the source position, provider
 * kind, initial expression and project id in its user data. The companion accessors read these
 * back by document. createExpression turns the edited text back into a ThinExpression that is
 * marked new and carries the document's id. Binding the document to the frontend document host is
 * queued and runs after createDocument has returned.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.lang.Language
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.util.getApplication
import com.intellij.xdebugger.XExpression
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.evaluation.EvaluationMode
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.platform.util.userData
import com.jetbrains.rd.util.Boxed
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.thinclient.fs.ThinClientFileType

internal abstract class ThinClientEditorsProviderBase(private val kind: Kind): XDebuggerEditorsProvider() {
  enum class Kind {
    Watch,
    BreakpointCondition,
  }

  override fun getFileType(): FileType {
    return ThinClientFileType
  }

  override fun createExpression(
    project: Project,
    document: Document,
    language: Language?,
    mode: EvaluationMode,
  ): XExpression {
    val expression = ThinExpression(document.text, language, mode)
    expression.isNew = true
    // Stores the id of this document within the project next to the text.
    expression.sandboxDocumentId = document.getDocumentId(project)
    return expression
  }

  override fun createDocument(
    project: Project,
    expression: XExpression,
    sourcePosition: XSourcePosition?,
    mode: EvaluationMode,
  ): Document {
    val factory = EditorFactory.getInstance()
    val document = factory.createDocument(expression.expression)
    // The Boxed wrapper lets a null position be stored as a real value, so an unset key (null box)
    // differs from a box holding null.
    document.sourcePosition = Boxed(sourcePosition)
    document.providerKind = kind
    // Inputs that are not ThinExpression are rebuilt through createDefault from their text, so
    // documents made here always hold a ThinExpression.
    document.initialExpression = (expression as? ThinExpression) ?: ThinExpression.createDefault(expression.expression)
    document.debuggerRdProjectId = project.getRdProjectId()
    putAdditionalInfo(document)
    // Deferred on the application queue, so callers get the document before it is bound.
    getApplication().invokeLater {
      FrontendDocumentHost.getInstance(project.getFrontendProjectSession().appSession).bindDocument(document)
    }
    return document
  }

  /**
   * Runs after the common user data is set and before binding is queued, so subclasses can add
   * their own keys.
   */
  protected open fun putAdditionalInfo(document: Document) {}

  companion object {
    /**
     * These keys live on the document itself; the functions below expose them to Java as
     * sourcePositionOf and the like, returning null when a key was never set.
     */
    var Document.sourcePosition by userData<Boxed<XSourcePosition?>>()
    var Document.providerKind by userData<Kind>()
    var Document.initialExpression by userData<ThinExpression>()
    var Document.debuggerRdProjectId by userData<RdProjectId>()

    @JvmName("sourcePositionOf") fun getSourcePosition(document: Document): Boxed<XSourcePosition?>? = document.sourcePosition
    @JvmName("providerKindOf") fun getProviderKind(document: Document): Kind? = document.providerKind
    @JvmName("initialExpressionOf") fun getInitialExpression(document: Document): ThinExpression? = document.initialExpression
    @JvmName("debuggerRdProjectIdOf") fun getDebuggerRdProjectId(document: Document): RdProjectId? = document.debuggerRdProjectId
  }
}
