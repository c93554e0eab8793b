/*
 * Extends the clangd IDE facade in two ways. Resolve info for a file is computed for its root
 * file, found through the editor context model. The resolve configuration and language kind come
 * from the Rad configuration provider and the PSI file. A non-source file gets its root from the
 * text control of an open text editor. With no open text editor, its project model entity id is
 * looked up and the model is asked for the root id. Most lookup failures fall back to the original
 * file.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangdBridge
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangIdeFacadeImpl
import com.jetbrains.cidr.lang.workspace.OCLanguageKindCalculatorBase
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.radler.projectmodel.RadResolveConfigurationProvider
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rider.model.radEditorContextModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.getFile
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rider.protocol.protocol

import java.util.concurrent.CompletableFuture

open class RadClangIdeFacadeImpl(descriptor: String) : ClangIdeFacadeImpl(descriptor) {

	companion object {
		private val LOG = Logger.getInstance(RadClangIdeFacadeImpl::class.java)
	}

	/**
	 * Returns a pair of nulls for an invalid or unsupported file or one with no PSI file; the
	 * configuration may be a fallback one.
	 */
	override fun getResolveConfigurationAndKindForFile(project: Project, vf: VirtualFile): Pair<OCResolveConfiguration?, OCLanguageKind?> {
		if (!vf.isValid) return Pair(null, null)
		if (!LanguageUtils.getInstance().isSupportedFile(vf)) return Pair(null, null)

		// findFile reads PSI, so it is wrapped in a read action.
		val psiFile = ReadAction.compute<PsiFile?, RuntimeException> {
			PsiManager.getInstance(project).findFile(vf)
		} ?: return Pair(null, null)

		val config = RadResolveConfigurationProvider.Util.getResolveConfigurationOrFallback(project, vf)
		val kind = OCLanguageKindCalculatorBase.tryPsiFile(psiFile)
		return Pair(config, kind)
	}

	override fun getResolveInfoForFile(project: Project, vf: VirtualFile): CompletableFuture<ClangUtils.ResolveInfo?>? {
		return super.getResolveInfoForFile(project, vf.getRootFile(project))
	}

	/**
	 * Source files are their own root, and a file whose root can't be resolved also maps to
	 * itself.
	 */
	private fun VirtualFile.getRootFile(project: Project): VirtualFile {
		if (ClangdBridge.isSourceFile(project, this)) return this

		// Get rootId from the current editor

		val textEditor = FileEditorManager.getInstance(project).getAllEditors(this).filterIsInstance<TextEditor>().firstOrNull() ?: run {
			// we need to make reverse mapping (from idea vfs to project model.VirtualFile)
			val sourceFileId = WorkspaceModel.getInstance(project)
				.getProjectModelEntities(this, project)
				.firstOrNull()
				?.getId(project)

			if (sourceFileId == null) {
				LOG.warn("Can't find project model entity for ${StringUtil.wrapWithDoubleQuote(path)}")
				return this
			}

			// callSomehow sends the entity id over the project protocol; a null reply here throws
			// instead of falling back to this file.
			val rootFileId = project.solution.radEditorContextModel.getRootFileId
				.callSomehow(sourceFileId, project.protocol) ?: error("Why rootFileId is null if we have sourceFileId?")
			return findVirtualFileFromId(rootFileId, project) ?: this
		}

		// With an open text editor the root comes from the editorToRoot map keyed by its text
		// control id; a missing id or entry keeps this file.
		val textControlId = textEditor.editor.getTextControlId() ?: return this
		val fileContext = project.solution.radEditorContextModel.editorToRoot[textControlId] ?: return this
		return findVirtualFileFromId(fileContext.rootFileId, project) ?: this
	}

	/**
	 * Maps a project model entity id to a virtual file through its I/O file, logging a warning and
	 * returning null when either step fails.
	 */
	private fun findVirtualFileFromId(id: Int, project: Project): VirtualFile? {
		val file = WorkspaceModel.getInstance(project).getProjectModelEntity(id)?.getFile()

		if (file == null) {
			LOG.warn("Can't find project model entity for id - $id")
			return null
		}

		// The true argument allows a VFS refresh, so a file not yet known to the VFS can still be
		// found.
		val vf = VfsUtil.findFileByIoFile(file, true)
		if (vf == null) {
			LOG.warn("Virtual file for ${StringUtil.wrapWithDoubleQuote(file.path)} is not found")
			return null
		}

		return vf
	}
}
