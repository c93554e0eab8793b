/*
 * Creates a RadFileHighlighter whose language kind and standard come from the project's workspace
 * configuration. It uses the file passed in or, if none is passed, the file of the selected
 * editor. getLanguageStandard then works through a chain of fallbacks for both values. With no
 * project or no valid file, it falls back to C++ with the latest C++ standard.
 */
package com.jetbrains.cidr.radler.fileType

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings
import com.jetbrains.cidr.lang.workspace.OCLanguageKindCalculatorBase
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures

class RadSyntaxHighlighterFactory : SyntaxHighlighterFactory() {
  /**
   * The kind comes from the resolve configuration, then the PSI file, then the file type and
   * extension, and defaults to CPP. The standard comes from the configuration's compiler features,
   * else the latest for that kind; for example, a C file with no configuration gives (C, latestC).
   */
  private fun getLanguageStandard(project: Project, virtualFile: VirtualFile): Pair<OCLanguageKind, OCLanguageStandard> {
    val configurations = OCWorkspace.getInstance(project).configurations
    val resolveConfig = OCResolveConfigurations.findPreselectedOrSuitableConfiguration(project, configurations).first
    val psiFile: PsiFile? = PsiManager.getInstance(project).findFile(virtualFile)
    // When a configuration exists, its declared kind is used even if it is null, and the PSI and
    // extension checks are skipped; the null then becomes CPP below.
    val kind: OCLanguageKind? =
      if (resolveConfig != null)
        resolveConfig.getDeclaredLanguageKind(virtualFile)
      else if (psiFile != null)
        OCLanguageKindCalculatorBase.tryPsiFile(psiFile)
      else
        OCLanguageKindCalculatorBase.tryFileTypeAndExtension(project, virtualFile)
    val languageKind: OCLanguageKind = kind ?: CLanguageKind.CPP
    // Without a resolve configuration there are no compiler settings, so the standard always falls
    // back to the latest one.
    val compilerSettings: OCCompilerSettings? = resolveConfig?.getCompilerSettings(languageKind)
    val compilerFeatures = compilerSettings?.getCompilerFeatures()
    // The feature value is untyped; anything that is not an OCLanguageStandard counts as absent.
    val standard = when (val o = compilerFeatures?.get(OCCompilerFeatures.LANGUAGE_STANDARD)) {
      is OCLanguageStandard -> o
      else -> null
    }
    val std: OCLanguageStandard = standard ?: (if (languageKind.isCpp()) OCLanguageStandard.latestCpp() else OCLanguageStandard.latestC())
    return Pair(languageKind, std)
  }

  /**
   * A given file always wins; otherwise the selected editor's file is used, and this may be null
   * when no editor is open.
   */
  private fun getVirtualFileContext(project: Project, virtualFile: VirtualFile?): VirtualFile? {
    if (virtualFile != null) return virtualFile
    return FileEditorManager.getInstance(project)?.getSelectedEditor()?.file
  }

  /**
   * Declares that callers hold a read lock, but generates no runtime check for it.
   */
  @RequiresReadLock(generateAssertion = false)
  override fun getSyntaxHighlighter(project: Project?, virtualFile: VirtualFile?): SyntaxHighlighter {
    val vFile = if (project != null) getVirtualFileContext(project, virtualFile) else null
    // Checks validity before the file is used to query the workspace and PSI.
    if (vFile != null && vFile.isValid && project != null) {
      val (languageKind, languageStandard1) = getLanguageStandard(project, vFile)
      return RadFileHighlighter(languageKind, languageStandard1)
    }
    // This default is also used when the project is null, since no context file can be looked up.
    return RadFileHighlighter(CLanguageKind.CPP, OCLanguageStandard.latestCpp())
  }
}
