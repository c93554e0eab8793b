/*
 * After the CMake workspace is ready, checks whether the west workspace root differs from the
 * CMake content root, and if so posts a notification offering to switch to it. Switching attaches
 * a tree-model listener that selects the previous root once the new root's folder node appears,
 * changes the content root, then offers a rollback. Rollback attaches a listener that expands the
 * next inserted module node and restores the previous root. Each listener hangs on a disposable
 * child of the plugin scope service and disposes it on its first match, which removes it from the
 * model.
 */
package com.intellij.clion.west

import com.intellij.clion.west.util.makeWestNotification
import com.intellij.ide.projectView.ProjectView
import com.intellij.ide.projectView.impl.ProjectViewImpl
import com.intellij.ide.projectView.impl.nodes.ProjectViewModuleNode
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode
import com.intellij.notification.NotificationType
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.application.readAction
import com.intellij.openapi.observable.util.addTreeModelListener
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceInitializationUtil

import javax.swing.JTree
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CMakeWestChangeProjectRootActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // The plugin scope service is the lifetime for this callback, so contentRoot is read only
    // after CMake has set the workspace up.
    CMakeWorkspaceInitializationUtil.runAfterCMakeWorkspaceIsReady(project, WestPluginScopeService.getInstance(project)) {
      WestPluginScopeService.getInstance(project).coroutineScope.launch {
        // Offers the west workspace root when the project shows another folder (one below it).
        val westRoot = WestProjectPathService.getInstance(project).getWestConfigPath()?.parent?.parent ?: return@launch
        val currentProjectRoot = CMakeWorkspace.getInstance(project).contentRoot ?: return@launch
        // westRoot is the config path's grandparent, e.g. /ws/.west/config gives /ws; if it equals
        // the content root's NIO path the project already uses it and nothing is offered.
        if (currentProjectRoot.toNioPath() == westRoot) return@launch
        // With no local VirtualFile for that path no notification is shown.
        val futureProjectRoot = LocalFileSystem.getInstance().findFileByNioFile(westRoot) ?: return@launch
        // The action keeps both roots so that its own rollback notification can restore the
        // current one.
        project.makeWestNotification(
          CLionWestBundle.message("west.change.project.root.text", futureProjectRoot.path),
          NotificationType.INFORMATION,
          listOf(ChangeProjectRootAction(currentProjectRoot, futureProjectRoot))
        )
      }
    }
  }

  private class ChangeProjectRootAction(
    val currentProjectRoot: VirtualFile,
    val futureProjectRoot: VirtualFile
  ) : DumbAwareAction(CLionWestBundle.message("west.change.project.root.action.name")) {
    override fun actionPerformed(e: AnActionEvent) {
      val project = e.project ?: return

      currentThreadCoroutineScope().launch {
        val tree = ProjectView.getInstance(project)?.currentProjectViewPane?.tree
        // This disposable is created under the service even when the tree is null and no listener
        // gets added.
        val folderDisposable = Disposer.newDisposable(WestPluginScopeService.getInstance(project))

        // The listener is attached before changeContentRoot so it is already listening when the
        // project view inserts the new root's node.
        tree?.model?.addTreeModelListener(
          folderDisposable,
          TreeFileListenerWithFolderUpdate(project, folderDisposable, futureProjectRoot, currentProjectRoot)
        )

        // The content root change runs as a write action on the EDT.
        edtWriteAction {
          CMakeWorkspace.getInstance(project).changeContentRoot(futureProjectRoot)
        }

        // Rollback is handed currentProjectRoot, the root in use before this switch.
        project.makeWestNotification(
          CLionWestBundle.message("west.change.project.root.rollback.text"),
          NotificationType.INFORMATION,
          listOf(RollbackProjectRootAction(currentProjectRoot))
        )
      }
    }
  }

  /**
   * Despite its name, futureProjectRoot here holds the root to return to, which
   * ChangeProjectRootAction passes as its currentProjectRoot.
   */
  private class RollbackProjectRootAction(
    val futureProjectRoot: VirtualFile
  ) : DumbAwareAction(CLionWestBundle.message("west.change.project.root.rollback.action.name")) {
    override fun actionPerformed(e: AnActionEvent) {
      val project = e.project ?: return

      currentThreadCoroutineScope().launch {
        // Expands the module node once the restored root appears; the listener goes with the plugin scope service.
        val moduleDisposable = Disposer.newDisposable(WestPluginScopeService.getInstance(project))
        // The module-expanding listener is attached before the root changes back, for the same
        // ordering reason as in ChangeProjectRootAction.
        CMakeWestChangeProjectRootActivityRollbackProjectRootActionActionPerformedClosure1x1(project, moduleDisposable).invoke(this)

        edtWriteAction {
          CMakeWorkspace.getInstance(project).changeContentRoot(futureProjectRoot)
        }
      }
    }
  }

  // No-op defaults so listeners only override the events they care about.
  internal interface DefaultTreeModelListener : TreeModelListener {
    override fun treeNodesChanged(event: TreeModelEvent) {}
    override fun treeNodesInserted(event: TreeModelEvent) {}
    override fun treeNodesRemoved(event: TreeModelEvent) {}
    override fun treeStructureChanged(event: TreeModelEvent) {}
  }

  /**
   * shouldAppearFile is the node that triggers the listener (the new root); openFile is then
   * selected (the previous root).
   */
  private class TreeFileListenerWithFolderUpdate(
    val project: Project,
    val disposable: Disposable,
    val shouldAppearFile: VirtualFile,
    val openFile: VirtualFile
  ) : DefaultTreeModelListener {
    override fun treeNodesInserted(event: TreeModelEvent) {
      event.children.forEach {
        // Only a PsiDirectoryNode whose virtual file equals shouldAppearFile matches; other
        // inserted nodes are ignored.
        if (it is DefaultMutableTreeNode && it.userObject is PsiDirectoryNode && (it.userObject as PsiDirectoryNode).virtualFile == shouldAppearFile) {
          // A null ProjectView skips this node without disposing, so the listener keeps waiting.
          val instance = ProjectView.getInstance(project) as ProjectViewImpl? ?: return@forEach
          WestPluginScopeService.getInstance(project).coroutineScope.launch(Dispatchers.IO) {
            readAction {
              val psiDirectory = PsiManager.getInstance(project).findDirectory(openFile)
              // The directory lookup and select run inside a read action on the IO dispatcher;
              // true asks select to request focus.
              instance.select(psiDirectory, openFile, true)
            }
          }
          // Disposing removes this listener, so the selection happens once, though forEach still
          // walks this event's remaining children.
          Disposer.dispose(disposable)
        }
      }
    }
  }

  /**
   * Reacts to any inserted ProjectViewModuleNode, not a particular module.
   */
  internal class TreeFileListenerWithModuleUpdate(
    val project: Project,
    val disposable: Disposable,
    val tree: JTree
  ) : DefaultTreeModelListener {
    override fun treeNodesInserted(event: TreeModelEvent) {
      event.children.forEach {
        if (it is DefaultMutableTreeNode && it.userObject is ProjectViewModuleNode) {
          // The TreePath is built from the node's chain up to the tree root, which expandPath
          // needs.
          val path = TreePath(it.path)

          // expandPath is a Swing call, so it is sent to the EDT.
          WestPluginScopeService.getInstance(project).coroutineScope.launch(Dispatchers.EDT) {
            tree.expandPath(path)
          }
          // After the first module node, later insertions no longer reach this listener.
          Disposer.dispose(disposable)
        }
      }
    }
  }
}
