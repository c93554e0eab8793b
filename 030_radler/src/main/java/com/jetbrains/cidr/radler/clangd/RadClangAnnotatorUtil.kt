/*
 * Lets the clang annotator run only once the project's RadCacheState reports its initial update
 * finished; the file argument is never consulted.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangAnnotatorUtil
import com.jetbrains.cidr.radler.protocol.RadCacheState

class RadClangAnnotatorUtil : ClangAnnotatorUtil() {
	override fun canAnnotate(project: Project, file: PsiFile): Boolean {
		return symbolsLoaded(project)
	}

	private fun symbolsLoaded(project: Project) = RadCacheState.getInstance(project).isInitialUpdateFinished
}
