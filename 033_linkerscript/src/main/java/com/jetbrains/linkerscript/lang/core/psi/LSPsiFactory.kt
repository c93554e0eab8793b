/*
 * Builds PSI elements from source text. It parses the text as an in-memory file named DUMMY.ld and
 * returns the first descendant of the wanted type, excluding the file itself. Each call creates a
 * new file stamped with the current local time counter. createIdentifier embeds the name in an
 * ENTRY command so the grammar yields an identifier node.
 */
package com.jetbrains.linkerscript.lang.core.psi

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.LocalTimeCounter
import com.jetbrains.linkerscript.lang.LSFileType
import com.jetbrains.linkerscript.lang.LinkerScriptBundle
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement

/**
 * markGenerated defaults to true and eventSystemEnabled to false, and both are passed straight to
 * the file factory.
 */
@Suppress("UNCHECKED_CAST")
class LSPsiFactory(
  private val project: Project,
  private val markGenerated: Boolean = true,
  private val eventSystemEnabled: Boolean = false
) {

  // The file name is arbitrary, but it should end with a proper extension
  private fun createFile(text: CharSequence): LSFile =
    PsiFileFactory.getInstance(project).createFileFromText(
      "DUMMY.ld", LSFileType, text, LocalTimeCounter.currentTime(), eventSystemEnabled, markGenerated
    ) as LSFile


  /**
   * For "main", this parses "ENTRY(main)" and returns that command's identifier. If no identifier
   * is found, error throws IllegalStateException with the bundle message.
   */
  fun createIdentifier(text: String): PsiElement =
    PsiTreeUtil.findChildOfType(createFile("ENTRY($text)"), LSEntryCommand::class.java, true)?.identifier
      ?: error(LinkerScriptBundle.message("linkerscript.error.create.identifier", text))

  /**
   * The search is strict, so the file root itself never matches. The result is null when no T is
   * found.
   */
  private inline fun <reified T : LSElement> createFromText(code: CharSequence): T? =
    PsiTreeUtil.findChildOfType(createFile(code), T::class.java, true) as T?
}
