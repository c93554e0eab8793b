/*
 * Sends C++ formatting requests to a backend formatter over the IDE backend protocol. format hands
 * off to doFormat, which builds one of two requests. A file without a virtual file sends its full
 * text, waits for the reply, and replaces the document text with it. A file with a document sends
 * only the document id and range, without waiting.
 */
package com.jetbrains.cidr.radler.format

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.ExternalFormatProcessor
import com.jetbrains.rd.lang.toRdLanguageOrThrow
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.toRdTextRange
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.cpp.fileType.psi.CppFile
import com.jetbrains.rider.model.RadDocumentRange
import com.jetbrains.rider.model.RadStringRange
import com.jetbrains.rider.model.radFormatterModel

class RadExternalFormatter : ExternalFormatProcessor {
  override fun activeForFile(file: PsiFile): Boolean {
    return file is CppFile
  }

  override fun format(
    source: PsiFile,
    range: TextRange,
    canChangeWhiteSpacesOnly: Boolean,
    keepLineBreaks: Boolean,
    enableBulkUpdate: Boolean,
    cursorOffset: Int,
  ): TextRange {
    val project = source.project
    // doFormat returns nothing, so the caller's range is returned as is.
    doFormat(project, source, range, enableBulkUpdate)
    return range
  }

  override fun getId(): String {
    return "cpp"
  }

  /**
   * No indent string is computed here; every line gets null.
   */
  override fun indent(source: PsiFile, lineStartOffset: Int): String? {
    return null
  }

  private fun doFormat(project: Project, source: PsiFile, range: TextRange, enableBulkUpdate: Boolean) {
    if (source !is CppFile) {
      return
    }

    val rdLanguage = CppLanguage.toRdLanguageOrThrow()

    val protocol = IdeBackend.getInstance(project)
    val vFile = source.virtualFile

    // Without a virtual file there is no document to look up through FileDocumentManager, so the
    // whole text goes in the request instead of an id.
    if (vFile == null) {
      // Non-physical CppFile having [getVirtualFile] equal to null

      val request = RadStringRange(
        editableEntityId = source.text,
        editableFile = null,
        textRange = range.toRdTextRange(),
        radLanguage = rdLanguage
      )

      // sync blocks until the backend replies; if the view provider has no document, the reply is
      // dropped.
      val resultText = protocol.solution.radFormatterModel.doFormatText.sync(request)

      val document = source.viewProvider.document
      document?.setText(resultText)
      return
    }

    // If either lookup fails, formatting ends quietly and no request is sent.
    val document = (FileDocumentManager.getInstance()
      .getDocument(vFile)
      ?: return)

    val editableEntityId = (document
      .getDocumentId(project)
      ?: return)

    val request = RadDocumentRange(
      editableEntityId = editableEntityId,
      textRange = range.toRdTextRange(),
      radLanguage = rdLanguage
    )

    // start is bound to the project lifetime and returns at once; this method never applies the
    // edit itself.
    protocol.solution.radFormatterModel.doFormatDocument.start(project.lifetime, request)
  }
}
