/*
 * Refresh action whose first resolve uses the WIPE policy, while reruns use DEFAULT.
 */
package com.jetbrains.cidr.meson.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.externalSystem.importing.ProjectResolverPolicy
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.resolver.MesonProjectResolverPolicy

class MesonCleanAndRefreshProjectAction : AbstractRefreshProjectAction() {

  /**
   * Sets the template text once; update writes the same text again for each event, together with
   * the force-refresh icon.
   */
  init {
    templatePresentation.setText(MesonBundle.message("clean.and.refresh.project.action.name"))
    templatePresentation.setDescription(MesonBundle.message("clean.and.refresh.project.action.description"))
  }

  override fun getResolverPolicy(): ProjectResolverPolicy {
    return MesonProjectResolverPolicy.WIPE
  }

  override fun getRerunResolverPolicy(): ProjectResolverPolicy {
    return MesonProjectResolverPolicy.DEFAULT
  }

  override fun update(e: AnActionEvent) {
    // Runs first, so the icon and texts set below are the last values written to the presentation.
    super.update(e)
    e.presentation.icon = AllIcons.Actions.ForceRefresh
    e.presentation.setText(MesonBundle.message("clean.and.refresh.project.action.name"))
    e.presentation.setDescription(MesonBundle.message("clean.and.refresh.project.action.description"))
  }
}
