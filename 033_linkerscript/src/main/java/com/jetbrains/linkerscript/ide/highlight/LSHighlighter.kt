/*
 * Supplies syntax highlighting for tokens produced by LSLexer, coloring each one through the map
 * extension; tokens that map to null get no attributes.
 */
package com.jetbrains.linkerscript.ide.highlight

import com.intellij.lexer.Lexer
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase
import com.intellij.psi.tree.IElementType
import com.jetbrains.linkerscript.lang.core.lexer.LSLexer

class LSHighlighter : SyntaxHighlighterBase() {

    override fun getTokenHighlights(tokenType: IElementType): Array<TextAttributesKey?> {
        return pack(tokenType.map()?.textAttributesKey)
    }

    override fun getHighlightingLexer(): Lexer {
        return LSLexer()
    }
}
