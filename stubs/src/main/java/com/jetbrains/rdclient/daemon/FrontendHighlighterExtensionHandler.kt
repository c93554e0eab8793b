// Stand-in for the frontend's extension that applies the extra data of a backend highlighter to the editor's highlighter.
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.HighlighterExtension
import com.jetbrains.rd.ide.model.HighlighterModel

interface FrontendHighlighterExtensionHandler {
  fun processExtension(highlighter: RangeHighlighterEx, highlighterModel: HighlighterModel, extensions: List<HighlighterExtension>)

  companion object {
    @JvmField val EP_NAME = ExtensionPointName.create<FrontendHighlighterExtensionHandler>("com.intellij.rdclient.highlighterExtensionHandler")

    /** Lets every registered handler apply [extensions] of [highlighterModel] to [highlighter]. */
    @JvmStatic fun processAll(highlighter: RangeHighlighterEx, highlighterModel: HighlighterModel, extensions: List<HighlighterExtension>) {
      if (extensions.isNotEmpty()) EP_NAME.extensionList.forEach { it.processExtension(highlighter, highlighterModel, extensions) }
    }
  }
}
