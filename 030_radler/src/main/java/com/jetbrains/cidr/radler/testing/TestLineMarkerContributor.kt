/*
 * Provides a static lookup of a test's run-state icon, delegating to the platform contributor with
 * its third flag always false; the private constructor blocks outside instantiation.
 */
package com.jetbrains.cidr.radler.testing

import com.intellij.execution.lineMarker.RunLineMarkerContributor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import javax.swing.Icon

class TestLineMarkerContributor private constructor() : RunLineMarkerContributor() {

    override fun getInfo(element: PsiElement): Info? {
        TODO("Not implemented")
    }

    companion object {
        @JvmStatic
        fun getTestStateIcon(testPath: String, project: Project): Icon {
            return RunLineMarkerContributor.getTestStateIcon(testPath, project, false)
        }
    }
}
