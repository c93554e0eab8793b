// The host stand-in's INI files (the INI plug-in's language): a file tree that is the text alone, one leaf under the
// file; the INI plug-in's parser is not rebuilt, so the file knows its text, its name and its project.
package stubs.host.psi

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
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet
import ini4idea.file.IniFileType

object IniLanguage : Language("Ini")

class IniFile(viewProvider: FileViewProvider) : PsiFileBase(viewProvider, IniLanguage) {
  override fun getFileType(): FileType = IniFileType
}

class IniParserDefinition : ParserDefinition {
  override fun createLexer(project: Project?): Lexer = TextLexer(TEXT)

  override fun createParser(project: Project?) = PsiParser { root: IElementType, builder: PsiBuilder ->
    val file = builder.mark()
    while (!builder.eof()) builder.advanceLexer()
    file.done(root)
    builder.treeBuilt
  }

  override fun getFileNodeType() = FILE

  override fun getCommentTokens(): TokenSet = TokenSet.EMPTY

  override fun getStringLiteralElements(): TokenSet = TokenSet.EMPTY

  override fun createElement(node: ASTNode): PsiElement = throw IllegalArgumentException("no INI element ${node.elementType}")

  override fun createFile(viewProvider: FileViewProvider): PsiFile = IniFile(viewProvider)

  companion object {
    val FILE = IFileElementType(IniLanguage)
    val TEXT = IElementType("INI_TEXT", IniLanguage)
  }
}
