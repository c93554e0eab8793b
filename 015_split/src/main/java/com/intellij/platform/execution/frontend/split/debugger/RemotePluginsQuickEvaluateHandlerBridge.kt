/*
 * Routes debugger quick-evaluate value hints in thin client mode through a remote lookup API. The
 * handler is enabled only in thin client mode, and only when the debugger model has mouse hover
 * popups switched off. createValueHintAsync starts three IO coroutines in one editor-derived
 * scope. The first asks whether a hint can be shown, the second waits on that answer and fetches
 * expression info, and the third passes both to hintDeferred. The scope is cancelled once that
 * last coroutine completes.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.editorId
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import com.intellij.xdebugger.impl.evaluate.childCoroutineScope
import com.intellij.xdebugger.impl.evaluate.quick.common.AbstractValueHint
import com.intellij.xdebugger.impl.evaluate.quick.common.QuickEvaluateHandler
import com.intellij.xdebugger.impl.evaluate.quick.common.ValueHintType
import com.intellij.xdebugger.impl.rpc.XDebuggerValueLookupHintsRemoteApi
import com.intellij.xdebugger.settings.XDebuggerSettingsManager
import com.jetbrains.codeWithMe.model.getDebuggerModel
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.thinclient.util.ThinClientUtil
import java.awt.Point
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.future.asCompletableFuture
import org.jetbrains.concurrency.asPromise
import org.jetbrains.concurrency.resolvedPromise

private class RemotePluginsQuickEvaluateHandlerBridge : QuickEvaluateHandler() {
  override fun isEnabled(project: Project): Boolean {
    if (!ThinClientUtil.isThinClientAppMode()) {
      return false
    }
    // A true hover popups flag disables this handler.
    return !getDebuggerModel(IdeBackend.getInstance(project).solution).isMouseHoverPopupsEnabled.value
  }

  override fun createValueHint(project: Project, editor: Editor, point: Point, type: ValueHintType?): AbstractValueHint? {
    // Always null here, so hints are produced only by createValueHintAsync.
    return null
  }

  override fun createValueHintAsync(project: Project, editor: Editor, point: Point, type: ValueHintType?): CancellableHint {
    if (type == null) {
      // Without a hint type, an already-resolved promise is returned and no expression lookup
      // starts.
      return CancellableHint(resolvedPromise(), null)
    }
    val offset = AbstractValueHint.calculateOffset(editor, point)
    val document = editor.document
    val coroutineScope = editor.childCoroutineScope("RemotePluginsQuickEvaluateHandlerBridge#valueHint")
    val projectId = project.projectId()
    val editorId = editor.editorId()
    val canShowHintDeferred = coroutineScope.async(Dispatchers.IO) {
      XDebuggerValueLookupHintsRemoteApi.getInstance().canShowHint(projectId, editorId, offset, type)
    }
    val expressionInfoDeferred = coroutineScope.async(Dispatchers.IO) {
      // When canShowHint answers false, the result is null and neither the offset adjustment nor
      // the expression request is sent.
      if (!canShowHintDeferred.await()) return@async null
      val valueLookupApi = XDebuggerValueLookupHintsRemoteApi.getInstance()
      val currentProjectId = project.projectId()
      val currentEditorId = editor.editorId()
      // The adjusted offset is used only for the expression request; hintDeferred still receives
      // the original offset.
      val adjustedOffset = valueLookupApi.adjustOffset(currentProjectId, currentEditorId, offset)
      valueLookupApi.getExpressionInfo(currentProjectId, currentEditorId, adjustedOffset, type)
    }
    val deferred = coroutineScope.async(Dispatchers.IO) {
      hintDeferred(canShowHintDeferred, expressionInfoDeferred, document, project, projectId, editor, point, type, offset)
    }
    // Cancelling the shared scope on any completion, including failure, also stops sibling
    // coroutines still running in it.
    deferred.invokeOnCompletion { coroutineScope.cancel() }
    return CancellableHint(deferred.asCompletableFuture().asPromise(), expressionInfoDeferred)
  }

  /**
   * Mirrors isEnabled, so both checks follow the same thin client and popup conditions.
   */
  override fun canShowHint(project: Project): Boolean = isEnabled(project)

  override fun getValueLookupDelay(project: Project?): Int {
    return XDebuggerSettingsManager.getInstance().dataViewSettings.valueLookupDelay
  }
}
