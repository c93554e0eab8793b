/*
 * Supplies the Meson page in the editor color settings. Each MesonColor entry becomes one
 * attribute descriptor, and the Meson syntax highlighter colors a fixed sample script. Tagged
 * spans in that sample map to extra attribute keys, taken from the rainbow tag map plus three
 * Meson tags. The page acts as its own preview customizer, but its customization hooks add
 * nothing, remove nothing and map no location to a key.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.codeHighlighting.RainbowHighlighter
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.openapi.util.TextRange
import com.intellij.psi.codeStyle.DisplayPriority
import com.intellij.psi.codeStyle.DisplayPrioritySortable
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.colors.MesonColor
import com.jetbrains.cidr.meson.highlighting.MesonSyntaxHighlighter
import java.awt.Point
import javax.swing.Icon

class MesonColorSettingsPage : ColorSettingsPage, DisplayPrioritySortable, ColorSettingsPage.PreviewCustomizer {

  /**
   * Gives one descriptor per MesonColor entry, in enum declaration order.
   */
  override fun getAttributeDescriptors(): Array<AttributesDescriptor> =
      MesonColor.entries.map { it.attributesDescriptor }.toTypedArray()

  override fun getColorDescriptors(): Array<ColorDescriptor> = ColorDescriptor.EMPTY_ARRAY

  override fun getDisplayName(): String = MesonBundle.message("meson")

  override fun getIcon(): Icon? = null

  override fun getHighlighter(): SyntaxHighlighter = MesonSyntaxHighlighter()

  override fun getDemoText(): String = DEMO_TEXT

  /**
   * Starts from a new rainbow tag map and puts the Meson tags in afterward. A Meson tag that
   * shared a name with a rainbow tag would replace it.
   */
  override fun getAdditionalHighlightingTagToDescriptorMap(): Map<String, TextAttributesKey> {
    val answer = RainbowHighlighter.createRainbowHLM()
    answer.putAll(ADDITIONAL_TAGS)
    return answer
  }

  override fun getPriority(): DisplayPriority = DisplayPriority.KEY_LANGUAGE_SETTINGS

  override fun getWeight(): Int = 99

  override fun getPreviewEditorCustomizer(): ColorSettingsPage.PreviewCustomizer = this

  /**
   * No customizations are applied, so removeCustomizations has nothing to undo.
   */
  override fun addCustomizations(editor: Editor, selectedKeyName: String?): TextRange? = null

  override fun removeCustomizations(editor: Editor) {}

  override fun getCustomizationAt(editor: Editor, location: Point): String? = null

  companion object {
    /**
     * These tag names are used in DEMO_TEXT. fc wraps the project, message and executable calls,
     * mc wraps format, and dk wraps the version keyword and the 'w' key.
     */
    private val ADDITIONAL_TAGS = hashMapOf(
        "fc" to MesonColor.FUNCTION_CALL.textAttributesKey,
        "mc" to MesonColor.METHOD_CALL.textAttributesKey,
        "dk" to MesonColor.KEY.textAttributesKey
    )

    private val DEMO_TEXT = """<fc>project</fc>('myProject', 'c', <dk>version</dk>: '0.9.1')

#My comment

dict1 = { <dk>'w'</dk> : 'world'}
myList = [ 0xAB, 0b001 + 0o22, 0]
if (myList[1] > 0 and true)
  <fc>message</fc>('Hello @0@!'.<mc>format</mc>(dict1['w']))
endif

<fc>executable</fc>('app', 'path' / 'to' / 'app.c')"""
  }
}
