package com.jetbrains.cidr.cpp.makefile.project.resolver.issues

import com.intellij.build.events.BuildEvent
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.impl.BuildIssueEventImpl
import com.intellij.build.issue.BuildIssue
import com.intellij.build.issue.BuildIssueQuickFix
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileError

/**
 * The error as an error message of the build with the parent [parentId].
 */
fun MakefileError.asBuildIssueEvent(parentId: Any): BuildEvent {
  val error = this
  return BuildIssueEventImpl(parentId, object : BuildIssue {
    override val title: String get() = error.message
    override val description: String get() = error.cause?.let { "${error.message}\n$it" } ?: error.message
    override val quickFixes: List<BuildIssueQuickFix> get() = emptyList()
    override fun getNavigatable(project: Project): Navigatable? = null
  }, MessageEvent.Kind.ERROR)
}
