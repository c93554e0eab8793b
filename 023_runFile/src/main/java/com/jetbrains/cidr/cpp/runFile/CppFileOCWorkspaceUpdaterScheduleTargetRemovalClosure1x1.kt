/*
 * Removes one target's configuration from the single-file workspace model, as background-progress
 * work started by the closure class below. The model is pre-committed, then committed with a roots
 * update in one EDT write action.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.components.service
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.project.workspace.OCRootsSynchronizer

private suspend fun CppFileOCWorkspaceUpdater.removeTarget(target: CppFileBuildTarget) {
  val ws = OCWorkspace.getInstance(project)
  val model = ws.getModifiableModel("SINGLE_FILE")
  // With no configuration for this id, the function returns before preCommit, so nothing is
  // committed and no write action runs.
  val config = model.getConfigurationById(target.id) ?: return
  model.removeConfiguration(config)
  model.preCommit()
  edtWriteAction {
    model.commit()
    OCRootsSynchronizer.getInstance(project).updateRoots(project.service<CppFileWorkspace>())
  }
}

/** Removes the compiler information of the given target under a background progress. */
internal class CppFileOCWorkspaceUpdaterScheduleTargetRemovalClosure1x1(
  private val updater: CppFileOCWorkspaceUpdater,
  private val target: CppFileBuildTarget,
) : suspend () -> Unit {
  override suspend fun invoke() {
    withBackgroundProgress(updater.project, CLionRunFileBundle.message("progress.title.removing.compiler.information")) {
      updater.removeTarget(target)
    }
  }
}
