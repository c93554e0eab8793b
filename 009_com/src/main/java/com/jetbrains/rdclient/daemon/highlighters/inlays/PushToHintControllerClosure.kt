/*
 * Suspending callback for push-to-hint state changes: it records a usage event, refreshes all
 * toolbars, then shows or hides hints through the inlay model adapter.
 */
package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.project.Project

internal class PushToHintControllerClosure(
  private val project: Project,
  private val inlayModelAdapter: FrontendInlayModelAdapter
) : suspend (Boolean) -> Unit {

  override suspend fun invoke(isActivated: Boolean) {
    PushToHintUsagesCollector.logStateChange(project, isActivated)
    ActionToolbarImpl.updateAllToolbarsImmediately(false)

    // True shows the hints; false hides them.
    if (isActivated)
      inlayModelAdapter.showPushToShowHints()
    else
      inlayModelAdapter.hidePushToShowHints()
  }
}
