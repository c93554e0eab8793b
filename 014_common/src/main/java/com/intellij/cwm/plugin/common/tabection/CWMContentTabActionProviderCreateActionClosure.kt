package com.intellij.cwm.plugin.common.tabection

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.ActiveIcon
import com.intellij.openapi.wm.impl.content.tabActions.ContentTabAction
import com.intellij.ui.content.Content

/**
 * Tab action whose icon appears only when the provider reports users for this tool window content
 * of a live project.
 */
class CWMContentTabActionProviderCreateActionClosure internal constructor(
  private val project: Project,
  private val provider: CWMContentTabActionProvider,
  private val toolWindowId: String,
  private val content: Content,
  icon: ActiveIcon,
) : ContentTabAction(icon) {
  // Available only while the project is alive and some users are shown for this content.
  override fun getAvailable(): Boolean = !project.isDisposed && provider.getUsersFor(project, toolWindowId, content).isNotEmpty()
  /**
   * Intentionally does nothing when clicked; the action only shows its icon on the tab while
   * getAvailable is true.
   */
  override fun runAction() {}
}
