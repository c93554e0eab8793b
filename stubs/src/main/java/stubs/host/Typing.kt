// The host stand-in's editors and typing: opens a file in an editor and types characters into it, calling the
// registered raw typed handlers and typed handlers around each character as the IDE does, and saves what was typed.
package stubs.host

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.TypedActionHandler
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

/** A file as the host sees it: its virtual file and the text of its open document. */
class HostPsiFile(private val project: Project, private val file: VirtualFile, private val document: Document) : UserDataHolderBase(), PsiFile {
  override fun getVirtualFile() = file
  override fun getName(): String = file.name
  override fun getProject() = project
  override fun getParent(): PsiElement? = null
  override fun getChildren(): Array<PsiElement> = PsiElement.EMPTY_ARRAY
  override fun getContainingFile() = this
  override fun getText(): String = document.text
  override fun getTextOffset() = 0
}

object Typing {
  private fun log(message: String) = println("[host] $message")

  /** Opens [file] of [project] in a new editor, its caret at the start. */
  @JvmStatic fun openEditor(project: Project, file: VirtualFile): Editor {
    val document = DocumentImpl(String(file.contentsToByteArray(), file.charset).replace("\r\n", "\n"))
    PsiDocumentManager.getInstance(project).bind(document, HostPsiFile(project, file, document))
    log("opened ${file.name} in an editor")
    return EditorImpl(document, project)
  }

  /** Types [text] into [editor] one character at a time. */
  @JvmStatic fun type(editor: Editor, text: String) {
    for (c in text) type(editor, c)
  }

  /** Where raw typed handlers are registered; each is made with the handler it hands typing on to. */
  const val RAW_HANDLERS = "com.intellij.rawEditorTypingHandler"

  /** The raw typed handler chain: each registered raw handler made with the one registered before it, the first
   *  with the host's own typing ([typeChar]). */
  internal val rawHandler: TypedActionHandler by lazy {
    Host.records(RAW_HANDLERS).fold(TypedActionHandler { editor, c, _ -> typeChar(editor, c) }) { next, ext ->
      log("typing goes through the raw typed handler ${ext.className}")
      Class.forName(ext.className, true, ext.plugin.loader).getConstructor(TypedActionHandler::class.java).newInstance(next) as TypedActionHandler
    }
  }

  /** Types [c] at the caret through the raw typed handler chain, in a context holding the project, editor and file. */
  @JvmStatic fun type(editor: Editor, c: Char) {
    val values = mapOf(CommonDataKeys.PROJECT.name to editor.project, CommonDataKeys.EDITOR.name to editor,
                       CommonDataKeys.PSI_FILE.name to PsiDocumentManager.getInstance(editor.project).getPsiFile(editor.document))
    rawHandler.execute(editor, c, DataContext { values[it] })
  }

  /** Types [c] at the caret: the handlers may take the character over (STOP); else it replaces the selection. */
  private fun typeChar(editor: Editor, c: Char) {
    val project = editor.project
    val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)
    val handlers = Host.extensions<TypedHandlerDelegate>("com.intellij.typedHandler", project)
    if (file != null) {
      for (h in handlers) if (h.beforeSelectionRemoved(c, project, editor, file) == TypedHandlerDelegate.Result.STOP) return
    }
    val caret = editor.caretModel.currentCaret
    if (caret.hasSelection()) {
      val start = caret.selectionStart
      editor.document.deleteString(start, caret.selectionEnd)
      caret.moveToOffset(start)
    }
    if (file != null) {
      for (h in handlers) if (h.beforeCharTyped(c, project, editor, file, file.virtualFile.fileType) == TypedHandlerDelegate.Result.STOP) return
    }
    val offset = caret.offset
    editor.document.insertString(offset, c.toString())
    caret.moveToOffset(offset + 1)
    if (file != null) for (h in handlers) h.charTyped(c, project, editor, file)
  }

  /** Opens [file] in the project's editor for it (opening it there first), types [text] at [offset], prints the line
   *  that holds the caret then and saves the file. */
  @JvmStatic fun typeInFile(project: Project, file: VirtualFile, offset: Int, text: String): Editor {
    val editors = com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project)
    editors.openFile(file, true)
    val editor = editors.selectedTextEditor!!
    PsiDocumentManager.getInstance(project).bind(editor.document, HostPsiFile(project, file, editor.document))
    editor.caretModel.moveToOffset(offset)
    type(editor, text)
    val document = editor.document
    val caret = editor.caretModel.offset
    val line = document.getLineNumber(caret)
    val start = document.getLineStartOffset(line)
    val shown = document.text.substring(start, caret) + "|" + document.text.substring(caret, document.getLineEndOffset(line))
    log("typed ${'"'}$text${'"'} into ${file.name}: line ${line + 1} is now: $shown")
    java.nio.file.Files.writeString(file.toNioPath(), document.text)
    com.intellij.openapi.vfs.LocalFileSystem.getInstance().refreshIoFiles(listOf(file.toNioPath().toFile()))
    log("saved ${file.name}")
    return editor
  }
}
