package com.jetbrains.cidr.radler.protocol

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile

/**
 * Answers entry-point questions about a file from a source other than the backend; null means the source cannot tell.
 */
interface RadExternalSymbolsProvider {
  /** Whether [offset] lies within the file's entry-point function. */
  fun isInEntryPoint(project: Project, file: VirtualFile, offset: Int): Boolean?

  /** Whether [offset] is where the file's entry-point function starts. */
  fun isEntryPointOffset(project: Project, file: VirtualFile, offset: Int): Boolean?

  /** Whether the file defines an entry point. */
  fun hasEntryPoint(file: PsiFile): Boolean?

  val log: Logger get() = Logger.getInstance(javaClass)
}
