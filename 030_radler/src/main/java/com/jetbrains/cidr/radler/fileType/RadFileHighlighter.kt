/*
 * Maps C++ token types from the Radler lexer to editor colour keys for syntax highlighting. One
 * static table is filled once in the companion's init block, and every highlighter instance reads
 * it in getTokenHighlights. Only the lexer depends on the language kind and standard passed to the
 * constructor. A token with no entry passes null to pack, which in SyntaxHighlighterBase gives an
 * empty highlight array.
 */
package com.jetbrains.cidr.radler.fileType

import com.intellij.lexer.Lexer
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase
import com.intellij.psi.StringEscapesTokenTypes
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.editor.colors.OCHighlightingKeys
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypeProvider
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes
import java.util.HashMap

/**
 * The constructor arguments only shape the lexer from getHighlightingLexer; token colouring is the
 * same for every instance.
 */
class RadFileHighlighter(private val languageKind: OCLanguageKind,
                         private val languageStd: OCLanguageStandard) : SyntaxHighlighterBase() {
  companion object {
    /**
     * Written only while the companion initialises and read afterwards; a later put for the same
     * token replaces an earlier one.
     */
    private val keys1 = HashMap<IElementType, TextAttributesKey>()

    init {
      // fillMap gives every token in a token set the same key, so whole keyword groups, directives
      // and operators are mapped in one call each.
      fillMap(keys1, CppTokenTypes.OTHER_KEYWORDS, OCHighlightingKeys.OC_KEYWORD)
      fillMap(keys1, CppTokenTypes.CONTROL_FLOW_KEYWORDS, OCHighlightingKeys.CONTROL_FLOW_KEYWORD)
      fillMap(keys1, CppTokenTypes.CONTROL_TRANSFER_KEYWORDS, OCHighlightingKeys.CONTROL_TRANSFER_KEYWORD)
      fillMap(keys1, CppTokenTypes.BUILTIN_TYPE_KEYWORDS, OCHighlightingKeys.BUILTIN_TYPE_KEYWORD)
      fillMap(keys1, CppTokenTypes.DIRECTIVES, OCHighlightingKeys.OC_DIRECTIVE)
      fillMap(keys1, CppTokenTypes.OPERATORS, OCHighlightingKeys.OC_OPERATION_SIGN)


      // This comes after the fillMap calls, so if THIS_CPP_KEYWORD were also in one of those sets,
      // this entry would win.
      keys1.put(CppTokenTypes.THIS_CPP_KEYWORD, OCHighlightingKeys.SELFSUPERTHIS)

      keys1.put(CppTokenTypes.HEADER_PATH_LITERAL, OCHighlightingKeys.OC_HEADER_PATH)

      // Escape tokens come from the platform's StringEscapesTokenTypes rather than CppTokenTypes,
      // and both invalid escape kinds share one key.
      keys1.put(StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN, OCHighlightingKeys.OC_VALID_STRING_ESCAPE)
      keys1.put(StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN, OCHighlightingKeys.OC_INVALID_STRING_ESCAPE)
      keys1.put(StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN, OCHighlightingKeys.OC_INVALID_STRING_ESCAPE)

      keys1.put(CppTokenTypes.INTEGER_LITERAL, OCHighlightingKeys.OC_NUMBER)
      keys1.put(CppTokenTypes.FLOAT_LITERAL, OCHighlightingKeys.OC_NUMBER)

      keys1.put(CppTokenTypes.STRING_LITERAL, OCHighlightingKeys.OC_STRING)
      keys1.put(CppTokenTypes.RAW_STRING_LITERAL, OCHighlightingKeys.OC_STRING)
      keys1.put(CppTokenTypes.CHARACTER_LITERAL, OCHighlightingKeys.OC_STRING)

      // Doxygen block comments get the doc-comment key, while Doxygen line comments are coloured
      // like plain line comments.
      keys1.put(CppTokenTypes.DOXYGEN_BLOCK_COMMENT, OCHighlightingKeys.OC_DOC_COMMENT)
      keys1.put(CppTokenTypes.DOXYGEN_EOL_COMMENT, OCHighlightingKeys.OC_LINE_COMMENT)
      keys1.put(CppTokenTypes.BLOCK_COMMENT, OCHighlightingKeys.OC_BLOCK_COMMENT)
      keys1.put(CppTokenTypes.EOL_COMMENT, OCHighlightingKeys.OC_LINE_COMMENT)

      keys1.put(CppTokenTypes.LPAR, OCHighlightingKeys.OC_PARENTHS)
      keys1.put(CppTokenTypes.RPAR, OCHighlightingKeys.OC_PARENTHS)
      keys1.put(CppTokenTypes.LBRACE, OCHighlightingKeys.OC_BRACES)
      keys1.put(CppTokenTypes.RBRACE, OCHighlightingKeys.OC_BRACES)
      keys1.put(CppTokenTypes.LBRACKET, OCHighlightingKeys.OC_BRACKETS)
      keys1.put(CppTokenTypes.RBRACKET, OCHighlightingKeys.OC_BRACKETS)
      keys1.put(CppTokenTypes.COMMA, OCHighlightingKeys.OC_COMMA)
      keys1.put(CppTokenTypes.DOT, OCHighlightingKeys.OC_DOT)
      keys1.put(CppTokenTypes.SEMICOLON, OCHighlightingKeys.OC_SEMICOLON)
      // BAD_CHARACTER is the platform token for text the lexer cannot match.
      keys1.put(TokenType.BAD_CHARACTER, OCHighlightingKeys.OC_BAD_CHARACTER)
    }
  }


  /**
   * A null or unmapped token type finds no entry, so pack receives null.
   */
  override fun getTokenHighlights(tokenType: IElementType?): Array<TextAttributesKey?> {
    return pack(keys1.get(tokenType))
  }

  /**
   * Each call creates a fresh lexer for this instance's language kind and standard.
   */
  override fun getHighlightingLexer(): Lexer = CppTokenTypeProvider.createDefaultRadlerHighlightingLexer(languageKind, languageStd)

}
