// The host stand-in's C/C++ files: their file type, and a file tree that is the file's tokens (OCLexer's), all leaves
// under the file, comments and whitespace among them: the C/C++ engine's preprocessor, parser and symbols are not
// rebuilt, so the file knows its text, its tokens, its name and its project, and no structure.
package stubs.host.psi

import com.intellij.cidr.cpp.lexer.OCLexer
import com.intellij.extapi.psi.PsiFileBase
import com.intellij.lang.ASTNode
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiBuilder
import com.intellij.lang.PsiParser
import com.intellij.lexer.Lexer
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguage
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.lexer.OCLexerSettings
import com.jetbrains.cidr.lang.parser.OCTokenTypes
import com.jetbrains.cidr.lang.psi.OCPsiFile

object CFileType : LanguageFileType(OCLanguage.getInstance()) {
  override fun getName() = "C/C++"
  override fun getDefaultExtension() = "cpp"
}

class CFile(viewProvider: FileViewProvider) : PsiFileBase(viewProvider, OCLanguage.getInstance()), OCPsiFile {
  override fun getFileType(): FileType = CFileType

  /** C for a .c file, else C++. */
  override fun getKind(): OCLanguageKind = if (name.endsWith(".c")) CLanguageKind.C else CLanguageKind.CPP
}

class CParserDefinition : ParserDefinition {
  override fun createLexer(project: Project?): Lexer = OCLexer(OCLexerSettings.forLanguage(CLanguageKind.CPP).build())

  override fun createParser(project: Project?) = PsiParser { root: IElementType, builder: PsiBuilder ->
    val file = builder.mark()
    while (!builder.eof()) builder.advanceLexer()
    file.done(root)
    builder.treeBuilt
  }

  override fun getFileNodeType() = FILE

  override fun getCommentTokens(): TokenSet = TokenSet.create(OCTokenTypes.EOL_COMMENT, OCTokenTypes.BLOCK_COMMENT)

  override fun getStringLiteralElements(): TokenSet = TokenSet.EMPTY

  override fun createElement(node: ASTNode): PsiElement = throw IllegalArgumentException("no C/C++ element ${node.elementType}")

  override fun createFile(viewProvider: FileViewProvider): PsiFile = CFile(viewProvider)

  companion object {
    val FILE = IFileElementType(OCLanguage.getInstance())
    val TEXT = IElementType("C_TEXT", OCLanguage.getInstance())
  }
}

/** The whole text as one token of [type]. */
internal class TextLexer(private val type: IElementType = CParserDefinition.TEXT) : Lexer() {
  private var buffer: CharSequence = ""
  private var start = 0
  private var end = 0
  private var bufferEnd = 0

  override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
    this.buffer = buffer
    start = startOffset
    bufferEnd = endOffset
    end = endOffset
  }

  override fun getState() = 0
  override fun getTokenType(): IElementType? = if (start < end) type else null
  override fun getTokenStart() = start
  override fun getTokenEnd() = end
  override fun advance() { start = end }
  override fun getBufferSequence() = buffer
  override fun getBufferEnd() = bufferEnd
}
