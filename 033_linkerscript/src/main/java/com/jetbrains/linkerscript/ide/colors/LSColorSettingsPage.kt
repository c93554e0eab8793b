/*
 * Shows the linker-script colors on the IDE color settings page. The descriptor list and the demo
 * tag map both come from LSColor.entries, so a new enum entry becomes both editable and usable as
 * a demo tag. The preview is colored in two ways: by the tokens LSHighlighter produces from the
 * demo text, and by <NAME> tags that map to keys by constant name.
 */
package com.jetbrains.linkerscript.ide.colors

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.jetbrains.linkerscript.ide.highlight.LSHighlighter
import com.jetbrains.linkerscript.lang.LSLanguage

import javax.swing.Icon

class LSColorSettingsPage : ColorSettingsPage {
    private val myAttributes: Array<AttributesDescriptor> =
        LSColor.entries.map { it.attributesDescriptor }.toTypedArray()

    /**
     * Keys are enum constant names, so the demo tag <NUMBER> resolves to
     * LSColor.NUMBER.textAttributesKey.
     */
    private val myAnnotatorTags: Map<String, TextAttributesKey> =
        LSColor.entries.associateBy({ it.name }, { it.textAttributesKey })

    override fun getDisplayName(): String = LSLanguage.displayName

    override fun getIcon(): Icon? = null

    override fun getAttributeDescriptors(): Array<AttributesDescriptor> = myAttributes

    override fun getColorDescriptors(): Array<ColorDescriptor> =
        ColorDescriptor.EMPTY_ARRAY

    /**
     * A new highlighter instance is created on each call, so no lexer state is shared between
     * previews.
     */
    override fun getHighlighter(): LSHighlighter = LSHighlighter()

    override fun getAdditionalHighlightingTagToDescriptorMap(): Map<String, TextAttributesKey> =
        myAnnotatorTags

    /**
     * Built lazily and only once. The first line has no tag, so the comment gets its color only
     * from the highlighter's token for block comments.
     */
    private val myDemoText: String by lazy {
        """
        /* Block comment */
        <KEYWORD>SECTIONS</KEYWORD>
        {
          <DOT>.</DOT> = <NUMBER>0x10000</NUMBER>;
          <IDENTIFIER>.text</IDENTIFIER> : { <IDENTIFIER>*(.text)</IDENTIFIER> }
          <DOT>.</DOT> = <NUMBER>0x8000000</NUMBER>;
          <IDENTIFIER>.data</IDENTIFIER> : { <IDENTIFIER>*(.data)</IDENTIFIER> }
          <IDENTIFIER>.bss</IDENTIFIER> : { <IDENTIFIER>*(.bss)</IDENTIFIER> }
        }
    """.trimIndent()
    }

    override fun getDemoText(): String = myDemoText
}
