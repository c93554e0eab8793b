/*
 * Plain Meson refresh action using the DEFAULT resolver policy. It does not override the rerun
 * policy, so that policy comes from the base class.
 */
package com.jetbrains.cidr.meson.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.externalSystem.importing.ProjectResolverPolicy
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.resolver.MesonProjectResolverPolicy

class MesonRefreshProjectAction : AbstractRefreshProjectAction() {

  init {
    templatePresentation.setText(MesonBundle.message("refresh.project.action.name"))
    templatePresentation.setDescription(MesonBundle.message("refresh.project.action.description"))
  }

  override fun getResolverPolicy(): ProjectResolverPolicy {
    return MesonProjectResolverPolicy.DEFAULT
  }

  /**
   * Texts are written after super.update, so these bundle messages are what the presentation
   * shows.
   */
  override fun update(e: AnActionEvent) {
    super.update(e)
    e.presentation.setText(MesonBundle.message("refresh.project.action.name"))
    e.presentation.setDescription(MesonBundle.message("refresh.project.action.description"))
  }
}
