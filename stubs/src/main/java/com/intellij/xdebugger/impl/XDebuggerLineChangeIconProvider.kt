// Stand-in for the host platform's extension that gives the icon of the breakpoint one may set on an editor line.
package com.intellij.xdebugger.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import javax.swing.Icon

abstract class XDebuggerLineChangeIconProvider(protected val project: Project) {
  abstract suspend fun getIcon(position: XSourcePositionImpl, editor: Editor): Icon?

  companion object {
    @JvmField val EP_NAME = com.intellij.openapi.extensions.ExtensionPointName.create<XDebuggerLineChangeIconProvider>("com.intellij.xdebugger.lineChangeIconProvider")
  }
}
