/*
 * Content-root change action bound to CompDB projects: it acts on the first workspace of the event
 * that is a CompDBWorkspace and on nothing when none is present.
 */
package com.jetbrains.cidr.cpp.compdb.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.cidr.cpp.compdb.CompDBWorkspace
import com.jetbrains.cidr.project.CidrChangeProjectContentRootAction
import com.jetbrains.cidr.project.CidrProjectAction
import com.jetbrains.cidr.project.workspace.CidrWorkspace

class CompDBChangeProjectContentRoot : CidrChangeProjectContentRootAction() {
  override fun getApplicableWorkspace(e: AnActionEvent): CidrWorkspace? {
    return CidrProjectAction.getActionWorkspaces(e).firstOrNull { it is CompDBWorkspace }
  }
}
