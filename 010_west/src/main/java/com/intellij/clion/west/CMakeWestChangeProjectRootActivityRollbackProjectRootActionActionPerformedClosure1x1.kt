/*
 * Attaches a listener to the current project view tree that expands the next inserted module node,
 * tied to the given disposable.
 */
package com.intellij.clion.west

import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.Disposable
import com.intellij.openapi.observable.util.addTreeModelListener
import com.intellij.openapi.project.Project

import kotlinx.coroutines.CoroutineScope

internal class CMakeWestChangeProjectRootActivityRollbackProjectRootActionActionPerformedClosure1x1(
  private val project: Project,
  private val disposable: Disposable
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // With no pane or tree nothing is attached, and the scope argument is never used.
    val tree = ProjectView.getInstance(project)?.currentProjectViewPane?.tree ?: return

    tree.model.addTreeModelListener(
      disposable,
      CMakeWestChangeProjectRootActivity.TreeFileListenerWithModuleUpdate(project, disposable, tree)
    )
  }
}
