/*
 * Builds clang-tidy resolve info from the file's preselected resolve configuration, and tells
 * whether a file counts as a project source.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.daemon.OCFileScopeProvider
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.daemon.clang.tidy.ClangTidyResolveInfoProvider
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations

class RadClangTidyResolveInfoProvider : ClangTidyResolveInfoProvider() {
	override fun getResolveInfo(file: PsiFile, project: Project): ClangUtils.ResolveInfo? {
		// Without a preselected configuration no resolve info is produced.
		val preselectedConfiguration = OCResolveConfigurations.getPreselectedConfiguration(file.virtualFile, project) ?: return null
		// A configuration that declares no language kind for the file falls back to C++.
		val languageKind = preselectedConfiguration.getDeclaredLanguageKind(file.virtualFile) ?: CLanguageKind.CPP
		return ClangUtils.ResolveInfo(preselectedConfiguration, file.virtualFile, languageKind, false)
	}

	/**
	 * The source location lookup runs inside a read action and reports whether the file lies in
	 * the project.
	 */
	override fun isInProjectSources(file: PsiFile): Boolean = runReadAction {
		return@runReadAction OCFileScopeProvider.getProjectSourceLocationKind(file.project, file.virtualFile).isInProject
	}
}
