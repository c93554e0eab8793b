// Stand-in for the host's EnvironmentIssue: a tool-environment problem shown as a build issue, with its fix when it has one.
package com.jetbrains.cidr.execution.build.issue

import com.intellij.build.issue.BuildIssue
import com.intellij.build.issue.BuildIssueQuickFix
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.cidr.toolchains.EnvironmentProblems

class EnvironmentIssue(val problem: EnvironmentProblems.Problem) : BuildIssue {
  override val title: String get() = problem.message
  override val description: String get() = problem.fix?.let { "${problem.message}\n${it.text}" } ?: problem.message
  override val quickFixes: List<BuildIssueQuickFix> get() = emptyList()

  override fun getNavigatable(project: Project): Navigatable? = null
}
