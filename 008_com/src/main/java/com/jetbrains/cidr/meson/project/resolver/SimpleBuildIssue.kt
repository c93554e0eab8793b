/*
 * Build issue that carries only a title: the description is empty, there are no quick fixes, and
 * it gives no place to navigate to.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.build.issue.BuildIssue
import com.intellij.build.issue.BuildIssueQuickFix
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import org.jetbrains.annotations.Nls

class SimpleBuildIssue(override val title: @Nls String) : BuildIssue {
  override val description: String = ""
  override val quickFixes: List<BuildIssueQuickFix> = emptyList()
  override fun getNavigatable(project: Project): Navigatable? = null
}
