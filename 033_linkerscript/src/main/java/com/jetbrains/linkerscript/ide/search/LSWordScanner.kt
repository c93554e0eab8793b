/*
 * Splits linker script text into words for the find-usages index: identifiers become words, block
 * comments are indexed as comment text, and no literals are indexed.
 */
package com.jetbrains.linkerscript.ide.search

import com.intellij.lang.cacheBuilder.DefaultWordsScanner
import com.intellij.psi.tree.TokenSet
import com.jetbrains.linkerscript.lang.core.lexer.LSLexer
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes

class LSWordScanner : DefaultWordsScanner(
    LSLexer(),
    TokenSet.create(LSElementTypes.IDENTIFIER),
    TokenSet.create(LSElementTypes.BLOCK_COMMENT),
    TokenSet.EMPTY
) {
    override fun getVersion(): Int = 1
}
