/*
 * Supplies the Meson lexer for highlighting and maps each token type to a color key from
 * MesonColor. Results are cached in a map shared by all instances.
 */
package com.jetbrains.cidr.meson.highlighting

import com.intellij.lexer.Lexer
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase
import com.intellij.psi.tree.IElementType
import com.jetbrains.cidr.meson.colors.MesonColor
import com.jetbrains.cidr.meson.psi.MesonLexer
import java.util.concurrent.ConcurrentHashMap

class MesonSyntaxHighlighter : SyntaxHighlighterBase() {

    override fun getHighlightingLexer(): Lexer = MesonLexer()

    override fun getTokenHighlights(tokenType: IElementType): Array<TextAttributesKey> = pack(computeAttribute(tokenType))

    companion object {
        private val ATTRIBUTES = ConcurrentHashMap<IElementType, TextAttributesKey?>()

        // computeIfAbsent stores nothing when the lambda yields null, so token types without a
        // color are looked up again on each call. pack then gives no attributes for them.
        fun computeAttribute(type: IElementType): TextAttributesKey? = ATTRIBUTES.computeIfAbsent(type) {
            MesonColor.fromElementType(type)?.textAttributesKey
        }
    }
}
