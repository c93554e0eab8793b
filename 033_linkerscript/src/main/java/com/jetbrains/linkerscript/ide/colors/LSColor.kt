/*
 * Defines the color keys for linker-script highlighting. Each entry pairs a label for the settings
 * page with a default IDE color that it inherits unless the user changes it. Each constant builds
 * its key and descriptor once, when the enum is initialized. The "//" in a label nests the entry
 * under groups, so "Literals//Strings//String" appears under Literals, then Strings.
 */
package com.jetbrains.linkerscript.ide.colors

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.util.NlsContexts

enum class LSColor(
    @NlsContexts.AttributeDescriptor humanName: String,
    key: TextAttributesKey? = null
) {
    IDENTIFIER("Symbols//Default", DefaultLanguageHighlighterColors.IDENTIFIER),
    STRING("Literals//Strings//String", DefaultLanguageHighlighterColors.STRING),
    COMMENT("Comments//Block comment", DefaultLanguageHighlighterColors.BLOCK_COMMENT),
    KEYWORD("Keywords//Keyword", DefaultLanguageHighlighterColors.KEYWORD),
    NUMBER("Literals//Number", DefaultLanguageHighlighterColors.NUMBER),

    // Operators
    BRACES("Braces and Operators//Braces", DefaultLanguageHighlighterColors.BRACES),
    OPERATORS("Braces and Operators//Operation sign", DefaultLanguageHighlighterColors.OPERATION_SIGN),
    BRACKETS("Braces and Operators//Brackets", DefaultLanguageHighlighterColors.BRACKETS),
    SEMICOLON("Braces and Operators//Semicolon", DefaultLanguageHighlighterColors.SEMICOLON),
    DOT("Braces and Operators//Dot", DefaultLanguageHighlighterColors.DOT),
    COMMA("Braces and Operators//Comma", DefaultLanguageHighlighterColors.COMMA),
    PARENTHESES("Braces and Operators//Parentheses", DefaultLanguageHighlighterColors.PARENTHESES);

    /**
     * The external key name is built from the constant name, so NUMBER becomes
     * "com.jetbrains.linkerscript.NUMBER". Renaming a constant therefore changes the key that
     * saved color schemes refer to.
     */
    val textAttributesKey: TextAttributesKey =
        TextAttributesKey.createTextAttributesKey("com.jetbrains.linkerscript.$name", key)
    /**
     * The descriptor wraps this same key object, so a color edited on the settings page is the one
     * the highlighter applies.
     */
    val attributesDescriptor: AttributesDescriptor =
        AttributesDescriptor(humanName, textAttributesKey)
}
