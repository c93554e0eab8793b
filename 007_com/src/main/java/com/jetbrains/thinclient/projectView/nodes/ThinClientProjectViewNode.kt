package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable
import com.jetbrains.thinclient.projectView.ThinClientProjectViewNodeModel
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneModel

/** A node of a host's pane ([pane]) in the client's tree; a node with a file opens it in the editor. */
class ThinClientProjectViewNode(
  project: Project?,
  value: ThinClientProjectViewNodeModel,
  val pane: ThinClientProjectViewPaneModel,
) :
  AbstractTreeNode<ThinClientProjectViewNodeModel>(project, value), Navigatable {
  val id: Int? = value.id
  val virtualFile: VirtualFile? = value.file

  override fun canNavigate(): Boolean = virtualFile != null && project != null

  override fun navigate(requestFocus: Boolean) {
    val file = virtualFile ?: return
    FileEditorManager.getInstance(project ?: return).openFile(file, requestFocus)
  }

  override fun toString(): String = value.name
}
