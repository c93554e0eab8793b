/*
 * Wraps a MesonNotFoundException as a build issue that offers exactly one quick fix. The issue's
 * description refers to that fix by its id, and running the fix opens the installation page in a
 * browser.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.build.issue.BuildIssueQuickFix
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.bundle.MesonBundle
import java.util.concurrent.CompletableFuture

class MesonNotFoundIssue(ex: MesonNotFoundException, currentEvent: MesonEventData) : ExceptionIssue(ex, currentEvent) {

    override val quickFixes: List<BuildIssueQuickFix> = listOf(BrowseQuickFix())
    /**
     * FIX_ID is passed as a message argument so the description text can refer to the quick fix
     * listed above.
     */
    override val description: String = MesonBundle.message("resolver.meson.not.found.description", BrowseQuickFix.FIX_ID)

    class BrowseQuickFix : BuildIssueQuickFix {
        override val id: String = FIX_ID

        override fun runQuickFix(project: Project, dataContext: DataContext): CompletableFuture<*> {
            BrowserUtil.open(INSTALLATION_URL)
            // The browser call is not awaited, and the future is returned already completed with
            // null.
            return CompletableFuture.completedFuture<Any>(null)
        }

        companion object {
            const val FIX_ID = "meson.browse.quick.fix"
            private const val INSTALLATION_URL = "https://mesonbuild.com/Getting-meson.html"
        }
    }
}
