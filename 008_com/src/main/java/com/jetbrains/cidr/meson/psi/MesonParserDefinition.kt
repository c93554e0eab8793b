/*
 * Tells the platform how to parse Meson files. Text goes through MesonLexer into tokens,
 * MesonParser builds an AST rooted at MESON_FILE, createElement turns each non-root node into PSI
 * through MesonTokenTypes.Factory, and createFile wraps the root in MesonFile. The token sets come
 * from MesonElementTypes and decide which tokens the parser skips as whitespace or comments.
 */
package com.jetbrains.cidr.meson.psi

import com.intellij.lang.ASTNode
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiParser
import com.intellij.lexer.Lexer
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet

class MesonParserDefinition : ParserDefinition {

    /**
     * A fresh lexer per call, because a lexer keeps its scan position as state.
     */
    override fun createLexer(project: Project?): Lexer {
        return MesonLexer()
    }

    override fun createParser(project: Project?): PsiParser {
        return MesonParser();
    }

    override fun getFileNodeType(): IFileElementType {
        return MesonElementTypes.MESON_FILE
    }

    override fun getWhitespaceTokens(): TokenSet {
        return MesonElementTypes.WHITE_SPACES
    }

    override fun getCommentTokens(): TokenSet {
        return MesonElementTypes.COMMENTS
    }

    override fun getStringLiteralElements(): TokenSet {
        return MesonElementTypes.STRING_LITERALS
    }

    override fun createElement(node: ASTNode?): PsiElement {
        return MesonTokenTypes.Factory.createElement(node)
    }

    override fun createFile(viewProvider: FileViewProvider): PsiFile {
        return MesonFile(viewProvider)
    }
}
