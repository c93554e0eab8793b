/*
 * Evaluates debugger expressions for a thin client by sending requests over the rd protocol to the
 * stack frame model and passing replies back to XDebugger callbacks and promises. Both public
 * evaluate overloads lead into one private method, which checks write access before sending
 * anything. getExpressionInfoAtOffsetAsync asks the same frame model for the expression range at
 * an editor offset. Result subscriptions are bound to the lifetime passed in.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XExpression
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.evaluation.EvaluationMode
import com.intellij.xdebugger.evaluation.ExpressionInfo
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator
import com.jetbrains.codeWithMe.model.GetExpressionInfoAtOffsetArg
import com.jetbrains.codeWithMe.model.StackFrameModel
import com.jetbrains.codeWithMe.model.ValueModel
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rdclient.util.idea.toIdeaRange
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.services.ThinClientPermissionHost
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

class ThinClientDebuggerEvaluator(
  val lifetime: Lifetime,
  val session: XDebugSession,
  private val frameModel: StackFrameModel,
) : XDebuggerEvaluator() {

  /**
   * A ThinExpression is sent as it is and marked not new right after the request starts, before
   * any result arrives. Any other XExpression keeps only its text and goes through the string
   * overload.
   */
  override fun evaluate(expression: XExpression, callback: XEvaluationCallback, expressionPosition: XSourcePosition?) {
    if (expression is ThinExpression) {
      evaluate(expression, callback)
      expression.setNew(false)
    }
    else {
      evaluate(expression.expression, callback, expressionPosition)
    }
  }

  /**
   * Plain strings are always evaluated in EXPRESSION mode, with no language set.
   */
  override fun evaluate(expression: String, callback: XEvaluationCallback, expressionPosition: XSourcePosition?) {
    evaluate(ThinExpression(expression, null, EvaluationMode.EXPRESSION), callback)
  }

  private fun evaluate(thinExpression: ThinExpression, callback: XEvaluationCallback) {
    // Without write access, the callback gets an error at once and no request is sent.
    if (!isEvaluationEnabled()) {
      callback.errorOccurred(PlatformSplitBundle.message("debugger.evaluation.no.access"))
      return
    }

    // Exactly one callback method runs for each outcome. A success value is cast to ValueModel and
    // wrapped with this evaluator's lifetime and session.
    frameModel.evaluateExpression.start(lifetime, toCodeWithMeEvaluateArg(thinExpression, session)).result
      .advise(lifetime) { result ->
        when (result) {
          is RdTaskResult.Success -> callback.evaluated(ThinClientNamedValue(lifetime, session, result.value as ValueModel))
          is RdTaskResult.Fault -> callback.errorOccurred(result.error.reasonMessage)
          is RdTaskResult.Cancelled -> callback.errorOccurred(PlatformFrontendSplitBundle.message("debugger.task.canceled"))
        }
      }
  }

  /**
   * The promise resolves to null in several cases: the document has no rd id, write access is
   * missing, the call fails or is cancelled, or the backend returns a null range.
   */
  override fun getExpressionInfoAtOffsetAsync(
    project: Project,
    document: Document,
    offset: Int,
    sideEffectsAllowed: Boolean,
  ): Promise<ExpressionInfo?> {
    val promise = AsyncPromise<ExpressionInfo?>()
    val documentId: RdDocumentId? = document.getDocumentId(project)

    if (documentId == null || !isEvaluationEnabled()) {
      promise.setResult(null)
      return promise
    }

    frameModel.getExpressionInfoAtOffset.start(GetExpressionInfoAtOffsetArg(documentId, offset, sideEffectsAllowed)).result
      .advise(lifetime) { callResult ->
        if (callResult !is RdTaskResult.Success<RdTextRange?>) {
          promise.setResult(null)
          return@advise
        }

        val range = callResult.value?.toIdeaRange()

        val expressionInfo = range?.let { ExpressionInfo(it) }
        promise.setResult(expressionInfo)
      }

    return promise
  }

  /**
   * Both evaluation and expression lookup depend on write access, not just read access.
   */
  private fun isEvaluationEnabled() = ThinClientPermissionHost.getInstance().hasWriteAccess()
}
