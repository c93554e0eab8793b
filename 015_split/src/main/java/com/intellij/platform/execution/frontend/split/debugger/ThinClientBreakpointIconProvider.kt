/*
 * Supplies the icon for a breakpoint on an editor line in the thin client by asking the backend
 * debugger model. getIcon takes the editor's synchronized text control id and the line, starts a
 * suspending request on the main dispatcher, and converts the first result into a Swing icon.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.impl.XDebuggerLineChangeIconProvider
import com.intellij.xdebugger.impl.XSourcePositionImpl
import com.jetbrains.codeWithMe.model.GetLineBreakpointsArgs
import com.jetbrains.codeWithMe.model.debuggerModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.document.editorSynchronizer
import javax.swing.Icon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThinClientBreakpointIconProvider(project: Project) : XDebuggerLineChangeIconProvider(project) {
  override suspend fun getIcon(position: XSourcePositionImpl, editor: Editor): Icon? {
    // Without an editor synchronizer there is no id to send, so no request is made and null is
    // returned.
    val textControlId = editor.editorSynchronizer?.textControlId ?: return null
    // Ask the backend for the breakpoint icons available on this line
    val breakpoints = withContext(Dispatchers.Main) {
      val debuggerModel = project.frontendProjectSession.protocolModel.debuggerModel
      debuggerModel.getAvailableLineBreakpoints.startSuspending(GetLineBreakpointsArgs(textControlId, position.line))
    }
    // An empty list gives null, and only the first of several entries is used.
    return breakpoints.firstOrNull()?.fromModel()
  }
}
