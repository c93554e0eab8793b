/*
 * Reports whether a project already has a build configuration from any source, which the status
 * and fixes providers use to hide their warning and fixes.
 */
package com.jetbrains.cidr.cpp.external.system.project.ui

import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspace

fun isLinkedProject(project: Project): Boolean {
  // The checks run in order and stop at the first one that finds something.
  if (isLinkedProjectExternal(project)) return true

  if (CidrWorkspace.getInitializedWorkspaces(project).isNotEmpty()) return true

  if (OCWorkspace.getInstance(project).configurations.isNotEmpty()) return true

  return false
}

/**
 * Gathers the linked-project settings of every registered external-system manager and returns true
 * if any manager has at least one.
 */
fun isLinkedProjectExternal(project: Project): Boolean =
  ExternalSystemApiUtil.getAllManagers()
    .map { manager -> manager.settingsProvider.`fun`(project) as AbstractExternalSystemSettings<*, *, *> }
    .flatMap { settingsProvider -> settingsProvider.linkedProjectsSettings }
    .isNotEmpty()
