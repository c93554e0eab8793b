/*
 * Finds the debug session that owns the debugger tree an action works on, and reports that
 * session's global id as the timestamp model. The data context must hold both a tree and a
 * project. The method then searches the project's ThinClientDebugProcess instances for the one
 * whose watches view holds that same tree.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.intellij.xdebugger.impl.frame.XWatchesViewImpl
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.DebuggerTreeTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider

class DebuggerTreeTimestampProvider : ActionTimestampModelProvider {
  override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
    val tree = XDebuggerTree.XDEBUGGER_TREE_KEY.getData(dataContext) ?: return null
    val project = CommonDataKeys.PROJECT.getData(dataContext) ?: return null

    // firstOrNull keeps only the first match; with no match the method returns null.
    val session = XDebuggerManager
      .getInstance(project)
      .getDebugProcesses(ThinClientDebugProcess::class.java)
      .firstOrNull {
        // The cast to XDebugSessionImpl is unchecked; sessions with no tab, or whose watches view
        // is not an XWatchesViewImpl, are skipped.
        val sessionImpl = it.session as XDebugSessionImpl
        val tab = sessionImpl.sessionTab ?: return@firstOrNull false
        val watch = tab.watchesView as? XWatchesViewImpl ?: return@firstOrNull false
        // Uses identity, so only the exact same tree instance counts as a match.
        watch.tree === tree
      } ?: return null

    return DebuggerTreeTimestampModel(session.sessionModel.globalSessionId)
  }
}
