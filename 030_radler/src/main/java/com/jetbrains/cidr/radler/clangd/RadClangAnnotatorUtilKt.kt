/*
 * Decides whether a file should be handled through clangd, with checks in order: clangd must be
 * on, Objective-C files always qualify, deep project scan rejects the rest, and otherwise only
 * out-of-project files qualify.
 */
@file:JvmName("RadClangAnnotatorUtilKt")

package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.util.getApplication
import com.jetbrains.cidr.lang.daemon.OCFileWideHighlighter
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.workspace.OCLanguageKindCalculatorBase
import com.jetbrains.cidr.radler.projectmodel.isDeepProjectScanEnabled

fun PsiFile?.shouldSupportViaClangd(): Boolean {
	if (this == null) return false
	return project.shouldSupportViaClangd(viewProvider.virtualFile)
}

fun Project.shouldSupportViaClangd(vf: VirtualFile?): Boolean {
	if (vf == null) return false
	if (!ClangUtils.isClangdOn(this)) return false

	if (OCLanguageKindCalculatorBase.isObjCFile(this, vf)) return true

	if (isDeepProjectScanEnabled()) return false

	return when {
		// On the dispatch thread the fast kind lookup runs without a read action; elsewhere the
		// full lookup runs under one.
		getApplication().isDispatchThread -> OCFileWideHighlighter.getSourceFileKindFast(vf)
		else -> runReadAction { OCFileWideHighlighter.getSourceFileKind(this, vf) }
	}.isOutOfProject
}
