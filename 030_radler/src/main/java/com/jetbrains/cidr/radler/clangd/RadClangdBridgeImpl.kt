/*
 * Adapts the shared clangd integration to this product by answering every ClangdBridgeInterface
 * query. It decides which clangd kinds may run, which highlighting pass and IDE facade are
 * created, and how files are classified as sources, headers or explicit project sources. Most
 * feature getters (parameter hints and info, navigation, clang errors, completion, matching)
 * return false and the hints setter does nothing, so this bridge leaves those features off.
 * isClangdShowErrors and filterDiagnostics together decide which clangd errors reach the editor.
 * The class keeps no state, so each call reads the platform services it needs anew.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar
import com.intellij.codeInspection.SuppressIntentionAction
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.cidr.lang.daemon.OCFileWideHighlighter
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageService
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangdBridgeInterface
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangDiagnostic
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangErrorsAnnotatorPass
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.OurClangTidyInspectionsViaClangdAnnotatorPassFactory
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangIdeFacade
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangIndexerIdeFacadeImpl
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Obfuscator
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Trustworthiness
import com.jetbrains.cidr.lang.daemon.clang.clangd.settings.ClangdSettings
import com.jetbrains.cidr.lang.daemon.clang.tidy.CommonClangTidyUtil
import com.jetbrains.cidr.lang.inspections.ClazyInspection
import com.jetbrains.cidr.lang.inspections.OCInspectionBase
import com.jetbrains.cidr.lang.search.scopes.OCExplicitSourcesSearchScope
import com.jetbrains.cidr.lang.settings.FileExtensionPair
import com.jetbrains.cidr.lang.workspace.OCLanguageKindCalculatorBase
import com.jetbrains.cidr.radler.projectmodel.isDeepProjectScanEnabled

class RadClangdBridgeImpl : ClangdBridgeInterface {
  override val isClangdOnlyMode: Boolean get() = false

  /**
   * The when is an expression, so it must cover every Kind; a newly added kind will not compile
   * until it is listed here.
   */
  override fun isClangdKindSupported(kind: ClangLanguageService.Kind): Boolean =
    when (kind) {
      ClangLanguageService.Kind.Clangd, ClangLanguageService.Kind.StatelessIndexer -> true
      ClangLanguageService.Kind.Indexer -> false
    }

  /**
   * Only the clang-tidy pass factory is built. The instance is discarded, so whatever it registers
   * must happen inside its constructor.
   */
  override fun registerAnnotatorPassFactories(registrar: TextEditorHighlightingPassRegistrar, reparsingPassId: Int, clangErrorsPassId: Int) {
    OurClangTidyInspectionsViaClangdAnnotatorPassFactory(registrar, reparsingPassId)
  }

  override fun getFileExtensions(project: Project): List<FileExtensionPair> = CommonClangTidyUtil.getDefaultFileExtensions()

  override fun isSupported(vf: VirtualFile): Boolean = LanguageUtils.getInstance().isSupportedFile(vf)

  /**
   * True only when the project's clangd show-errors setting is true; a null settings instance
   * counts as off. It also needs either an Objective-C file, or deep project scan off together
   * with a null file or an out-of-project file. Example: with deep scan off and the setting on, an
   * in-project .cpp file gives false, while an out-of-project one gives true.
   */
  override fun isClangdShowErrors(project: Project, vf: VirtualFile?): Boolean {
    return (!isDeepProjectScanEnabled() && (vf == null || OCFileWideHighlighter.getSourceFileKind(project, vf).isOutOfProject) ||
            OCLanguageKindCalculatorBase.isObjCFile(project, vf)) &&
           ClangdSettings.getInstance(project)?.isClangdShowErrors == true
  }

  override fun filterDiagnostics(file: PsiFile, trustworthiness: Trustworthiness, diags: List<ClangDiagnostic>): List<ClangDiagnostic> {
    // with a "file not found" diagnostic and a missing or guessed compilation command,
    // errors are reported as suppressed and dropped
    val hasFileNotFoundError = diags.any { it.isFileNotFoundDiagnostic }
    // The list comes back unchanged unless a file-not-found diagnostic is present and the
    // compilation command is missing or guessed.
    if (!hasFileNotFoundError || (!trustworthiness.hasNoCompilationCommand() && !trustworthiness.isCompilationCommandGuessed)) return diags
    // Example: given a file-not-found error, another error and a warning under a guessed command,
    // only the warning is kept, and both errors are reported as suppressed.
    return diags.filter {
      // This is a reference comparison, so only the shared ERROR constant itself matches; warnings
      // and other severities always pass through.
      if (it.severity === HighlightSeverity.ERROR) {
        ClangErrorsAnnotatorPass.reportSuppressed(file, it)
        return@filter false
      }
      true
    }
  }

  /**
   * The file is classified by its name alone, not by its content or the project model.
   */
  override fun isSourceFile(vf: VirtualFile): Boolean = OCFileTypeHelpers.isSourceFile(vf.getName())

  override fun isHeaderFile(vf: VirtualFile): Boolean = OCFileTypeHelpers.isHeaderFile(vf.getName())

  /**
   * This and the getters that follow return constants, so the features they guard stay off no
   * matter the project.
   */
  override fun getParameterHints(project: Project): Boolean = false

  override fun setParameterHints(project: Project, enabled: Boolean) {}

  override fun getParameterInfo(): Boolean = false

  override fun getNavigation(): Boolean = false

  override fun getClangErrorsAndWarnings(): Boolean = false

  override fun getCompletion(): Boolean = false

  override fun getMatchPP(): Boolean = false

  override fun getClazyInspection(): Class<out OCInspectionBase> =
    ClazyInspection::class.java

  override fun getUnusedIncludesInspection(): Class<out OCInspectionBase>? = null

  /**
   * Only membership in explicit project sources, checked through the project file index, decides
   * the result.
   */
  override fun isInProjectSourcesOrLibraries(project: Project, vf: VirtualFile): Boolean {
    val index = ProjectRootManager.getInstance(project).fileIndex
    return OCExplicitSourcesSearchScope.isInExplicitProjectSources(index, vf)
  }

  /**
   * No suppress actions are offered for clangd warnings.
   */
  override fun createSuppressActions(file: PsiFile, range: TextRange, warningName: String): List<SuppressIntentionAction?> = emptyList()

  /**
   * The Indexer kind gets the indexer facade; every other kind gets RadClangIdeFacadeImpl.
   */
  override fun createClangIdeFacade(descriptor: String, forKind: ClangLanguageService.Kind): ClangIdeFacade {
    return if (forKind == ClangLanguageService.Kind.Indexer) ClangIndexerIdeFacadeImpl(descriptor) else RadClangIdeFacadeImpl(descriptor)
  }

  override fun createObfuscator(): Obfuscator = RadMockObfuscator()
}
