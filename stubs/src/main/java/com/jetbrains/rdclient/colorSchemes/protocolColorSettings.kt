// Stand-in for the frontend's colour settings pages that a backend registers, and its patching of colour schemes.
package com.jetbrains.rdclient.colorSchemes

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.colors.impl.AbstractColorsScheme
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.psi.codeStyle.DisplayPriority
import java.awt.Color
import javax.swing.Icon

/** The place of a backend page among the settings pages: by the backend's number, lower first. */
fun toDisplayPriority(priority: Int?): DisplayPriority = when {
  priority == null -> DisplayPriority.OTHER_SETTINGS
  priority <= 0 -> DisplayPriority.KEY_LANGUAGE_SETTINGS
  priority == 1 -> DisplayPriority.LANGUAGE_SETTINGS
  priority == 2 -> DisplayPriority.COMMON_SETTINGS
  else -> DisplayPriority.OTHER_SETTINGS
}

/** Sets in the scheme each attribute and colour of the patch, keyed by external name. */
fun AbstractColorsScheme.patch(attributes: Map<String, TextAttributes?>, colors: Map<String, Color?>) {
  for ((name, value) in attributes) if (value != null) directlyDefinedAttributes[name] = value
  for ((name, value) in colors) if (value != null) directlyDefinedColors[com.intellij.openapi.editor.colors.ColorKey.createColorKey(name)] = value
}

/** A colour settings page that a backend describes. */
open class ProtocolColorSettingsPage(
  private val name: String,
  val priority: DisplayPriority,
  private val demoText: String,
  private val attributes: Array<AttributesDescriptor>,
  private val colors: Array<ColorDescriptor>,
  private val tagMap: Map<String, TextAttributesKey>,
  val inlineElementMap: Map<String, TextAttributesKey>,
  val userDataMap: Map<String, String?>?,
) : ColorSettingsPage {
  override fun getDisplayName(): String = name
  override fun getIcon(): Icon? = null
  override fun getAttributeDescriptors(): Array<AttributesDescriptor> = attributes
  override fun getColorDescriptors(): Array<ColorDescriptor> = colors
  override fun getHighlighter(): SyntaxHighlighter? = null
  override fun getDemoText(): String = demoText
  override fun getAdditionalHighlightingTagToDescriptorMap(): Map<String, TextAttributesKey> = tagMap
}

/** A backend's colour settings page whose demo text also shows rainbow highlighting. */
open class ProtocolRainbowColorSettingsPage(
  name: String, priority: DisplayPriority, demoText: String, attributes: Array<AttributesDescriptor>, colors: Array<ColorDescriptor>,
  tagMap: Map<String, TextAttributesKey>, inlineElementMap: Map<String, TextAttributesKey>, userDataMap: Map<String, String?>?,
  val rainbowKeys: Map<String, TextAttributesKey>,
) : ProtocolColorSettingsPage(name, priority, demoText, attributes, colors, tagMap, inlineElementMap, userDataMap)
