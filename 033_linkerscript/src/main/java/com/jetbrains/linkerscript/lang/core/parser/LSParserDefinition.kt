/*
 * Connects linker script parsing to the platform. Text is lexed by LSLexer and parsed by LSParser
 * into a tree whose root has the stub-capable type LSFileStub.Type. The root becomes an LSFile,
 * and every other node becomes PSI through the element-type factory. Whitespace and block comments
 * are the only tokens the builder skips, and no tokens get string-literal treatment.
 */
package com.jetbrains.linkerscript.lang.core.parser

import com.intellij.lang.ASTNode
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiParser
import com.intellij.lexer.Lexer
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet
import com.jetbrains.linkerscript.lang.core.lexer.LSLexer
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes
import com.jetbrains.linkerscript.lang.core.psi.LSFile
import com.jetbrains.linkerscript.lang.core.stubs.LSFileStub

class LSParserDefinition : ParserDefinition {

  override fun createFile(viewProvider: FileViewProvider): PsiFile = LSFile(viewProvider)

  /**
   * The stub file type is what lets LSFileBase.getStub cast the stub it gets back to LSFileStub.
   */
  override fun getFileNodeType(): IFileElementType = LSFileStub.Type

  override fun createLexer(project: Project?): Lexer = LSLexer()

  override fun createParser(project: Project): PsiParser = LSParser()

  override fun getWhitespaceTokens(): TokenSet = TokenSet.create(TokenType.WHITE_SPACE)

  /**
   * Only BLOCK_COMMENT counts as a comment, so the parser skips it between meaningful tokens.
   */
  override fun getCommentTokens(): TokenSet = TokenSet.create(LSElementTypes.BLOCK_COMMENT)

  /**
   * An empty set means no token is treated as a string literal.
   */
  override fun getStringLiteralElements(): TokenSet = TokenSet.EMPTY

  @Suppress("FoldInitializerAndIfToElvis")
  override fun createElement(node: ASTNode): PsiElement {
    // The factory maps each node's element type to its concrete PSI class.
    val elem = LSElementTypes.Factory.createElement(node)
    return elem
  }
}
