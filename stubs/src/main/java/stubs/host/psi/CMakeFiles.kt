// The host stand-in's CMake files (the CMake plug-in's language): a file tree of command calls, each its name and its
// arguments, with comments and whitespace between; bracket arguments and comments, variables and the commands' meaning
// are not rebuilt, so the file knows its calls and where they stand.
package stubs.host.psi

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.extapi.psi.PsiFileBase
import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiBuilder
import com.intellij.lang.PsiParser
import com.intellij.lexer.Lexer
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet
import com.jetbrains.cmake.CMakeListsFileType
import com.jetbrains.cmake.psi.CMakeArgument
import com.jetbrains.cmake.psi.CMakeCommand
import com.jetbrains.cmake.psi.CMakeCommandName
import com.jetbrains.cmake.psi.CMakeFile

object CMakeLanguage : Language("CMake")

class CMakeFileImpl(viewProvider: FileViewProvider) : PsiFileBase(viewProvider, CMakeLanguage), CMakeFile {
  override fun getFileType(): FileType = CMakeListsFileType.INSTANCE
}

class CMakeCommandImpl(node: ASTNode) : ASTWrapperPsiElement(node), CMakeCommand {
  override fun getCMakeCommandName(): CMakeCommandName? = children.firstOrNull { it is CMakeCommandName } as CMakeCommandName?
}

class CMakeCommandNameImpl(node: ASTNode) : ASTWrapperPsiElement(node), CMakeCommandName {
  override fun getName(): String = text
}

class CMakeArgumentImpl(node: ASTNode) : ASTWrapperPsiElement(node), CMakeArgument

/** CMake's tokens: whitespace, `#` comments to the end of the line, parentheses, quoted arguments and plain words. */
class CMakeLexer : Lexer() {
  private var buffer: CharSequence = ""
  private var start = 0
  private var end = 0
  private var bufferEnd = 0
  private var type: IElementType? = null

  override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
    this.buffer = buffer
    bufferEnd = endOffset
    end = startOffset
    advance()
  }

  override fun advance() {
    start = end
    if (start >= bufferEnd) { type = null; return }
    val c = buffer[start]
    end = start + 1
    type = when {
      c.isWhitespace() -> { while (end < bufferEnd && buffer[end].isWhitespace()) end++; TokenType.WHITE_SPACE }
      c == '#' -> { while (end < bufferEnd && buffer[end] != '\n') end++; CMakeParserDefinition.COMMENT }
      c == '(' -> CMakeParserDefinition.LPAR
      c == ')' -> CMakeParserDefinition.RPAR
      c == '"' -> {
        while (end < bufferEnd && buffer[end] != '"') end += if (buffer[end] == '\\' && end + 1 < bufferEnd) 2 else 1
        end = minOf(end + 1, bufferEnd)
        CMakeParserDefinition.QUOTED
      }
      else -> {
        while (end < bufferEnd && !buffer[end].isWhitespace() && buffer[end] !in "()\"#") end++
        CMakeParserDefinition.WORD
      }
    }
  }

  override fun getState() = 0
  override fun getTokenType(): IElementType? = type
  override fun getTokenStart() = start
  override fun getTokenEnd() = end
  override fun getBufferSequence() = buffer
  override fun getBufferEnd() = bufferEnd
}

class CMakeParserDefinition : ParserDefinition {
  override fun createLexer(project: Project?): Lexer = CMakeLexer()

  /** A word followed by `(` is a command: its name, then its arguments up to the matching `)`. */
  override fun createParser(project: Project?) = PsiParser { root: IElementType, builder: PsiBuilder ->
    val file = builder.mark()
    while (!builder.eof()) {
      if (builder.tokenType != WORD || builder.lookAhead(1) != LPAR) { builder.advanceLexer(); continue }
      val command = builder.mark()
      builder.mark().also { builder.advanceLexer() }.done(COMMAND_NAME)
      builder.advanceLexer()
      var depth = 1
      while (!builder.eof() && depth > 0) {
        when (builder.tokenType) {
          LPAR -> depth++
          RPAR -> depth--
          else -> { builder.mark().also { builder.advanceLexer() }.done(ARGUMENT); continue }
        }
        builder.advanceLexer()
      }
      command.done(COMMAND)
    }
    file.done(root)
    builder.treeBuilt
  }

  override fun getFileNodeType() = FILE

  override fun getCommentTokens(): TokenSet = TokenSet.create(COMMENT)

  override fun getStringLiteralElements(): TokenSet = TokenSet.create(QUOTED)

  override fun createElement(node: ASTNode): PsiElement = when (node.elementType) {
    COMMAND -> CMakeCommandImpl(node)
    COMMAND_NAME -> CMakeCommandNameImpl(node)
    ARGUMENT -> CMakeArgumentImpl(node)
    else -> throw IllegalArgumentException("no CMake element ${node.elementType}")
  }

  override fun createFile(viewProvider: FileViewProvider): PsiFile = CMakeFileImpl(viewProvider)

  companion object {
    val FILE = IFileElementType(CMakeLanguage)
    val COMMENT = IElementType("CMAKE_COMMENT", CMakeLanguage)
    val LPAR = IElementType("CMAKE_LPAR", CMakeLanguage)
    val RPAR = IElementType("CMAKE_RPAR", CMakeLanguage)
    val QUOTED = IElementType("CMAKE_QUOTED_ARGUMENT", CMakeLanguage)
    val WORD = IElementType("CMAKE_WORD", CMakeLanguage)
    val COMMAND = IElementType("CMAKE_COMMAND", CMakeLanguage)
    val COMMAND_NAME = IElementType("CMAKE_COMMAND_NAME", CMakeLanguage)
    val ARGUMENT = IElementType("CMAKE_ARGUMENT", CMakeLanguage)
  }
}
