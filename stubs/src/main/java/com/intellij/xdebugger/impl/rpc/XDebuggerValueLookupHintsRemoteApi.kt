// Stand-in for the host platform's remote API of value hints: asks the backend about the expression under the mouse.
// No backend is connected here, so no hint is shown.
package com.intellij.xdebugger.impl.rpc

import com.intellij.openapi.editor.impl.EditorId
import com.intellij.platform.project.ProjectId
import com.intellij.xdebugger.evaluation.ExpressionInfo
import com.intellij.xdebugger.impl.evaluate.quick.common.ValueHintType

open class XDebuggerValueLookupHintsRemoteApi {
  open suspend fun canShowHint(projectId: ProjectId, editorId: EditorId, offset: Int, hintType: ValueHintType): Boolean = false

  open suspend fun adjustOffset(projectId: ProjectId, editorId: EditorId, offset: Int): Int = offset

  open suspend fun getExpressionInfo(projectId: ProjectId, editorId: EditorId, offset: Int, hintType: ValueHintType): ExpressionInfo? = null

  companion object {
    private val instance = XDebuggerValueLookupHintsRemoteApi()

    @JvmStatic fun getInstance(): XDebuggerValueLookupHintsRemoteApi = instance
  }
}
