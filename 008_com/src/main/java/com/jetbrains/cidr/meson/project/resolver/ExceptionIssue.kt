/*
 * Turns an exception thrown while handling a Meson event into a BuildIssue. The base issue uses
 * the exception message as its title and has an empty description, no quick fixes and no
 * navigation target. createFrom chooses a more specific issue type from the exception's class.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.build.issue.BuildIssue
import com.intellij.build.issue.BuildIssueQuickFix
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.cidr.execution.build.issue.EnvironmentIssue
import java.util.concurrent.CancellationException

open class ExceptionIssue(
    private val ex: Exception,
    private val currentEvent: MesonEventData,
) : BuildIssue {
    override val title
        get() = ex.message ?: run {
            ISSUES_LOG.warn("Exception without an error message", ex)
            currentEvent.startEvent.displayName
        }
    override val description
        get() = ""
    override val quickFixes
        get() = emptyList<BuildIssueQuickFix>()

    override fun getNavigatable(project: Project): Navigatable? = null

    override fun toString() = "${this::class.simpleName}(ex=$ex)"

    companion object {
        fun createFrom(ex: Exception, currentEvent: MesonEventData): BuildIssue =
            when (ex) {
                is CancellationException -> CancellationExceptionIssue(ex, currentEvent)
                is MesonNotFoundException -> MesonNotFoundIssue(ex, currentEvent)
                is MesonEnvironmentProblemException -> EnvironmentIssue(ex.environmentProblems.problems[0])
                else -> ExceptionIssue(ex, currentEvent)
            }

    }
}
