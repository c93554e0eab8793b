/*
 * Builds a debugger value hint on the frontend once two pending answers arrive: whether a hint may
 * be shown at all, and which expression lies under the cursor. The closure class holds every
 * input, and its invoke awaits the two answers in turn, checks the expression's range against the
 * document, and yields a RemoteValueHint or null. hintDeferred builds the closure and runs it at
 * once in the caller's scope.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.platform.debugger.impl.frontend.evaluate.quick.common.RemoteValueHint
import com.intellij.platform.project.ProjectId
import com.intellij.xdebugger.evaluation.ExpressionInfo
import com.intellij.xdebugger.impl.evaluate.quick.common.ValueHintType

import java.awt.Point

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal class RemotePluginsQuickEvaluateHandlerBridgeCreateValueHintAsyncHintDeferredClosure(
  private val canShowHint: Deferred<Boolean>,
  private val expressionInfoDeferred: Deferred<ExpressionInfo?>,
  private val document: Document,
  private val project: Project,
  private val projectId: ProjectId,
  private val editor: Editor,
  private val point: Point,
  private val type: ValueHintType,
  private val offset: Int,
) : suspend (CoroutineScope) -> RemoteValueHint? {

  override suspend fun invoke(scope: CoroutineScope): RemoteValueHint? {
    // Awaited first, so a refusal returns null without waiting for the expression info.
    if (!canShowHint.await()) return null
    // No expression at the offset means there is nothing to evaluate, so no hint.
    val expressionInfo = expressionInfoDeferred.await() ?: return null

    val length = document.textLength
    val range = expressionInfo.textRange
    // The range must satisfy 0 <= start <= end <= length; for example start 5 and end 12 in a
    // 10-character document fails because 12 > 10.
    if (range.startOffset > range.endOffset || range.startOffset < 0 || range.endOffset > length) {
      // A bad range is reported as an error and no hint is shown, rather than building a hint over
      // text that is not there.
      LOG.error("invalid range: $range, text length = $length")
      return null
    }

    return RemoteValueHint(project, projectId, editor, point, type, offset, expressionInfo, true)
  }
}

private val LOG = logger<RemotePluginsQuickEvaluateHandlerBridgeCreateValueHintAsyncHintDeferredClosure>()

/** The value hint at [offset], once the backend has said whether one can be shown there and for which expression. */
internal suspend fun CoroutineScope.hintDeferred(
  canShowHint: Deferred<Boolean>,
  expressionInfoDeferred: Deferred<ExpressionInfo?>,
  document: Document,
  project: Project,
  projectId: ProjectId,
  editor: Editor,
  point: Point,
  type: ValueHintType,
  offset: Int,
): RemoteValueHint? =
  RemotePluginsQuickEvaluateHandlerBridgeCreateValueHintAsyncHintDeferredClosure(canShowHint, expressionInfoDeferred, document, project, projectId, editor, point, type, offset)
    .invoke(this)
