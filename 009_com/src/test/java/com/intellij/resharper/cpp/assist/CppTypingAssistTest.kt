package com.intellij.resharper.cpp.assist

import com.intellij.lang.PairedBraceMatcher
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import stubs.host.Typing
import java.nio.file.Files

class CppTypingAssistTest {
  private val dir = Files.createTempDirectory("cppTyping")
  private val project = Host.openProject(dir)

  /** Opens a new file [name] holding [text] with the caret at `|`, types [typed] and gives the text with the caret. */
  private fun type(text: String, typed: String, name: String = "main.cpp", setup: (Editor) -> Unit = {}): String {
    Files.writeString(dir.resolve(name), text.replace("|", ""))
    val editor = Typing.openEditor(project, LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(name))!!)
    editor.caretModel.moveToOffset(text.indexOf('|'))
    setup(editor)
    Typing.type(editor, typed)
    val caret = editor.caretModel.offset
    return editor.document.text.substring(0, caret) + "|" + editor.document.text.substring(caret)
  }

  @Test
  fun quotesArePairedAndSteppedOverInCpp() {
    assertEquals("auto s = \"ab\"|;", type("auto s = |;", "\"ab\""))
    assertEquals("char c = 'x'|;", type("char c = |;", "'x'"))
    assertEquals("auto s = \"|\";", type("auto s = |;", "\""))
    assertEquals("auto s = \"|;", type("auto s = |;", "\"", name = "notes.txt"))
  }

  @Test
  fun quoteRulesForEscapesDigitSeparatorsAndIncludes() {
    assertEquals("auto s = \"a\\\"|\";", type("auto s = \"a\\|\";", "\""))
    assertEquals("int n = 1'|;", type("int n = 1|;", "'"))
    assertEquals("#include \"a.h\"|\n", type("#include |\n", "\"a.h\""))
  }

  @Test
  fun angleBracketsPairAfterTemplateAndIncludeOnly() {
    assertEquals("template<class T>|", type("template|", "<class T>"))
    assertEquals("#include <vector>|\n", type("#include |\n", "<vector>"))
    assertEquals("bool b = a <|", type("bool b = a |", "<"))
    assertEquals("f(x)|;", type("f(x|);", ")"))
    assertEquals("f((x)|);", type("f((x|);", ")"))
    val matcher = Host.extensions<PairedBraceMatcher>("com.intellij.lang.braceMatcher", null).single()
    assertTrue(matcher.pairs.any { it.leftBraceType == CppLexerTokenNodeTypes.LT && it.rightBraceType == CppLexerTokenNodeTypes.GT })
  }

  @Test
  fun typingABracketOrQuoteOverASelectionSurroundsIt() {
    val select: (Editor) -> Unit = { it.selectionModel.setSelection(4, 7) }
    assertEquals("int (abc|);", type("int abc|;", ")", setup = select))
    assertEquals("int \"abc|\";", type("int abc|;", "\"", setup = select))
  }
}
