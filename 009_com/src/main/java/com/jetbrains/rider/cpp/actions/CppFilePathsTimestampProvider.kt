/*
 * Builds a FilePathsTimestampModel for an action from the files the data context points at.
 * Sources are tried in order: selected project view nodes, then the virtual file array (only when
 * a selection exists), then navigatables. The first non-empty source wins, and with none no model
 * is returned.
 */
package com.jetbrains.rider.cpp.actions

import com.intellij.ide.projectView.impl.nodes.BasePsiNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.psi.PsiFileSystemItem
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.FilePathsTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider

class CppFilePathsTimestampProvider : ActionTimestampModelProvider {
  override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
    val selectedItems = PlatformDataKeys.SELECTED_ITEMS.getData(dataContext) as Array<*>?
    var virtualFiles = selectedItems?.filterIsInstance<BasePsiNode<*>>()?.mapNotNull { f -> f.virtualFile }
    // The virtual file array is checked only when a selection exists but holds no PSI nodes with
    // files; with no selection at all, control goes straight to the navigatables.
    if (selectedItems != null && virtualFiles.isNullOrEmpty())
      virtualFiles = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext)?.toList()

    // Fall back to the file system items among the navigatables
    if (virtualFiles.isNullOrEmpty())
      virtualFiles = CommonDataKeys.NAVIGATABLE_ARRAY.getData(dataContext)?.filterIsInstance<PsiFileSystemItem>()?.map { it.virtualFile }?.toList()
    if (virtualFiles.isNullOrEmpty())
      return null

    // distinct drops repeated paths, e.g. two selected nodes for the same file yield one entry.
    return FilePathsTimestampModel(virtualFiles.map { it.path }.distinct())
  }
}
