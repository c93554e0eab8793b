/*
 * Determines the language kind of a PSI file. It looks up the file's resolve configuration and
 * prefers the kind that configuration declares. Otherwise it infers the kind from the file name,
 * restricted to the configuration's enabled kinds. Lookups by name alone go straight to the
 * extension table, and no explicitly specified language is ever reported.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.workspace.OCLanguageKindCalculatorBase
import com.jetbrains.cidr.lang.workspace.OCLanguageKindCalculatorHelper
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration

class RadLanguageKindCalculatorHelper : OCLanguageKindCalculatorHelper {
    override fun getLanguageByPsiFile(file: PsiFile): OCLanguageKind {
        return this.calculateLanguageKind(file)
    }

    override fun getSpecifiedLanguage(project: Project, file: VirtualFile): OCLanguageKind? {
        return null
    }

    override fun getLanguageByExtension(project: Project, name: String): OCLanguageKind? {
        return OCFileTypeHelpers.getLanguageKind(name)
    }

    private fun calculateLanguageKind(file: PsiFile): OCLanguageKind {
        val vf = file.virtualFile
        val project = file.project
        // The !! throws when the PSI file has no backing virtual file.
        val resolveConfig = RadResolveConfigurationProvider.Util.getResolveConfigurationOrFallback(project, vf!!)
        return calculateLanguageKind(resolveConfig, vf)
    }

    private fun calculateLanguageKind(resolveConfig: OCResolveConfiguration?, virtualFile: VirtualFile): OCLanguageKind {
        if (resolveConfig != null) {
            val declaredLanguageKind = resolveConfig.getDeclaredLanguageKind(virtualFile)
            if (declaredLanguageKind != null) {
                return declaredLanguageKind
            }
        }

        // Reached when there is no configuration or it declares no kind for this file; a null
        // configuration passes null as the enabled kinds.
        return OCLanguageKindCalculatorBase.findLanguageKind(resolveConfig?.getEnabledLanguageKinds(), virtualFile.name, false)
    }

}
