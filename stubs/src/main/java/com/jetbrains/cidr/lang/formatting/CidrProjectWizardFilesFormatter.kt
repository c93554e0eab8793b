// Stand-in for the C/C++ engine's formatter of the files a new-project wizard made: sources go to the language
// engine, other text files are formatted here (their trailing whitespace trimmed, a final line break added).
package com.jetbrains.cidr.lang.formatting

import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.OCFileTypeHelpers

abstract class CidrProjectWizardFilesFormatter {
  abstract fun reformatProjectFiles(files: List<VirtualFile>, project: Project)

  protected fun isSourceFile(file: VirtualFile): Boolean =
    OCFileTypeHelpers.isSourceFile(file.name) || OCFileTypeHelpers.isHeaderFile(file.name)

  /** Runs [action], which formats files of [project], as one write action. */
  protected fun runFormatAction(project: Project, action: () -> Unit) {
    WriteAction.run<Throwable> { action() }
  }

  protected fun reformatTextFiles(files: Collection<VirtualFile>, logger: Logger, project: Project) {
    for (file in files) {
      val document = FileDocumentManager.getInstance().getDocument(file) ?: continue
      val text = document.text.lines().joinToString("\n") { it.trimEnd() }.trimEnd('\n') + "\n"
      if (text != document.text) {
        document.setText(text)
        logger.info("formatted ${file.path}")
      }
    }
  }
}
