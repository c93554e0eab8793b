/*
 * Hides the Makefile tool window stripe icon for a project until that project's Makefile workspace
 * reports it is initialized.
 */
package com.jetbrains.cidr.cpp.makefile

import com.intellij.openapi.project.Project
import com.jetbrains.lang.makefile.toolWindow.MakefileToolWindowStripeController

class MakefileCidrProjectStripeController : MakefileToolWindowStripeController {
    override fun shouldHideStripeIconFor(project: Project): Boolean {
        return !MakefileWorkspace.getInstance(project).isInitialized
    }
}
