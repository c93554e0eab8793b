/*
 * Wraps a line, offset and file taken from a protocol source-position model as an XSourcePosition,
 * and can turn that position into a navigation target within a project.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.impl.XDebuggerUtilImpl
import com.jetbrains.codeWithMe.model.SourcePositionModel
import com.jetbrains.thinclient.fs.ThinClientVirtualFileManager

class ThinClientSourcePosition private constructor(private val modelLine: Int,
                                                   private val modelOffset: Int,
                                                   private val modelFile: VirtualFile)
  : XSourcePosition {

  companion object {
    /**
     * Returns null when the model's file id does not resolve to a virtual file, so callers must
     * handle a missing position.
     */
    fun create(model: SourcePositionModel): ThinClientSourcePosition? {
      return ThinClientVirtualFileManager.getInstance().getVirtualFile(model.fileId)?.let {
        ThinClientSourcePosition(
          modelLine = model.line,
          modelOffset = model.offset,
          modelFile = it
        )
      }
    }
  }

  override fun getLine(): Int = modelLine

  override fun getOffset(): Int = modelOffset

  override fun getFile(): VirtualFile = modelFile

  /**
   * Navigation is built by the debugger utility from this position.
   */
  fun createNavigatable(project: Project): Navigatable {
    return XDebuggerUtilImpl.createNavigatable(project, this)
  }
}
