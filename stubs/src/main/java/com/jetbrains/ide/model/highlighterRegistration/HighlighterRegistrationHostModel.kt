// Stand-in for the rd protocol model through which a backend registers its highlighting keys, colors, pages and
// severities with the frontend: plain data holders with what the callers use.
package com.jetbrains.ide.model.highlighterRegistration

import com.jetbrains.rd.ide.model.RgbColor
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal

class HighlighterRegistrationHostModel {
  /** Fires when the backend is ready to register. */
  val backendReady = Signal<Unit>()
  /** The registry that the frontend asks for: all of it, or the one cached from an earlier backend. */
  val registry = OptProperty<RegistryModelBase>()
}

abstract class RegistryModelBase

class CachedRegistryModel : RegistryModelBase()

class DefaultRegistryModel : RegistryModelBase() {
  val colorsScheme = Signal<ColorsSchemeModel>()
  val demoTextTagsMap = Signal<List<DemoTextTagAndTextAttributesKey>>()
  val colorSettingsPage = Signal<ColorSettingsPageModel>()
  val severities = Signal<List<HighlightSeverityModel>>()
}

data class DemoTextTagAndTextAttributesKey(val demoTextTag: String, val textAttributesKey: String)

data class HighlightSeverityModel(val id: String, val value: Int, val textAttributesKey: String?)

data class AttributesDescriptorModel(val displayName: String, val textAttributesKey: String)

data class ColorDescriptorModel(val presentableName: String, val colorKey: String, val kind: ColorDescriptorKindModel)

enum class ColorDescriptorKindModel { BACKGROUND, FOREGROUND }

data class HighlighterTagModel(val data: String, val textAttributesKey: String, val userData: String?)

data class ColorSettingsPageModel(
  val name: String,
  val priority: Int?,
  val demoText: String,
  val attributes: List<AttributesDescriptorModel>,
  val colors: List<ColorDescriptorModel>,
  val highlighterTags: List<HighlighterTagModel>,
  val inlineElementsTags: List<HighlighterTagModel>,
  val rainbowTags: List<HighlighterTagModel>,
)

/** The text attributes of a highlighting key as the backend's scheme gives them. */
data class TextAttributesModel(val foreground: RgbColor?, val background: RgbColor?, val effectColor: RgbColor?, val fontType: Int)

data class SchemeAttributesModel(val textAttributesKey: String, val isInherited: Boolean, val attributes: TextAttributesModel?)

data class SchemeColorModel(val colorKey: String, val isInherited: Boolean, val color: RgbColor?)

data class ColorsSchemeModel(val name: String, val attributes: List<SchemeAttributesModel>, val colors: List<SchemeColorModel>)
