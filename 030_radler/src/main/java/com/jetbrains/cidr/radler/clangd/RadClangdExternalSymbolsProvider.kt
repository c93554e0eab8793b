/*
 * Answers entry-point questions about a file by asking the clangd service for the file's
 * entry-point symbol. The symbol is accepted only when its name is one of a fixed set and both of
 * its ends lie in that same file. Each public method returns null when the service or the document
 * is unavailable, false when no acceptable entry point is found, and otherwise the actual check.
 * Getting the service through orStart may start it, and the symbol lookup blocks until clangd
 * answers.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageService
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangSym
import com.jetbrains.cidr.radler.protocol.RadExternalSymbolsProvider
import com.jetbrains.rdclient.util.idea.toIOFile

class RadClangdExternalSymbolsProvider : RadExternalSymbolsProvider {
  /**
   * Symbols with any other name are never treated as entry points.
   */
  private val acceptableNames = setOf("main", "wmain", "WinMain", "wWinMain")

  override fun isInEntryPoint(project: Project, file: VirtualFile, offset: Int): Boolean? {
    val service = ClangLanguageServiceProvider.getProvider(project)?.orStart ?: return null
    val mainFun = getEntryPoint(service, file)?.takeIf { isAcceptableEntryPoint(it, file) } ?: return false
    val document = FileDocumentManager.getInstance().getDocument(file) ?: return null

    // The range is inclusive at both ends. Example: a function spanning offsets 10 to 50 gives
    // true for 10 and 50 and false for 51.
    return mainFun.startLoc.position.getOffset(document) <=
      offset &&
      offset <= mainFun.endLoc.position.getOffset(document)
  }

  override fun isEntryPointOffset(project: Project, file: VirtualFile, offset: Int): Boolean? {
    val service = ClangLanguageServiceProvider.getProvider(project)?.orStart ?: return null
    val mainFun = getEntryPoint(service, file)?.takeIf { isAcceptableEntryPoint(it, file) } ?: return false
    val document = FileDocumentManager.getInstance().getDocument(file) ?: return null

    // Only the exact start offset of the symbol matches, not any offset inside its body.
    return offset == mainFun.startLoc.position.getOffset(document)
  }

  override fun hasEntryPoint(file: PsiFile): Boolean? {
    val service = ClangLanguageServiceProvider.getProvider(file.project)?.orStart ?: return null
    // No document is needed here, because no offsets are compared.
    val mainFun = getEntryPoint(service, file.viewProvider.virtualFile) ?: return false

    return isAcceptableEntryPoint(mainFun, file.viewProvider.virtualFile)
  }

  private fun getEntryPoint(service: ClangLanguageService, file: VirtualFile): ClangSym? {
    // Holds whatever the callback stored by the time findEntryPoint returns; if the callback has
    // not run by then, null is returned.
    var fut: ClangSym? = null
    try {
      service.findEntryPoint(file) { sym -> fut = sym.waitForResult() }
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation must propagate. Any other failure is logged
      // and yields null, which callers turn into false.
      if (t is ControlFlowException) throw t
      log.warn(t)
    }

    return fut
  }

  private fun isAcceptableEntryPoint(mainFun: ClangSym, file: VirtualFile): Boolean {
    // A symbol whose start or end lies in another file, such as an included header, is rejected.
    return mainFun.name in acceptableNames &&
           FileUtil.filesEqual(mainFun.startLoc.file, file.toIOFile()) &&
           FileUtil.filesEqual(mainFun.endLoc.file, file.toIOFile())
  }
}
