package com.jetbrains.rdclient.gotoType

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.ui.UIUtil
import java.awt.Color

/**
 * How a found item is drawn: the tint of its text, whether its file has problems, and the background of its scope.
 * Worked out once, when the item is made, so drawing it reads no files.
 */
class ProtocolNavigationItemRendererData(
  val textTint: Color?,
  val isProblemFile: Boolean,
  val scopeColor: Color,
) {
  companion object {
    /**
     * The frontend keeps no status or problem list of files, so the text is not tinted and no file has problems
     * (whether [file] may be read, [shouldAccessVfs], changes nothing then). The scope colour is the [background]
     * the backend gave, else the list's.
     */
    fun calculateRenderData(file: VirtualFile?, shouldAccessVfs: Boolean, project: Project,
                            background: Color? = null): ProtocolNavigationItemRendererData =
      ProtocolNavigationItemRendererData(textTint = null, isProblemFile = false, scopeColor = background ?: UIUtil.getListBackground())
  }
}
