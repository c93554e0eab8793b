// Stand-in for the remote-development backend's registry of highlighters sent to clients: how a highlighter of a key is
// shown by default.
package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.rd.ide.model.HighlighterPropertiesModel

object BackendHighlighterRegistrationsHost {
  /** The layer of highlighters that console filters add, above syntax and below the selection. */
  const val FILTER_LAYER: Int = 5000

  @JvmStatic fun createDefaultProperties(key: TextAttributesKey): HighlighterPropertiesModel = HighlighterPropertiesModel(FILTER_LAYER, true)
}
