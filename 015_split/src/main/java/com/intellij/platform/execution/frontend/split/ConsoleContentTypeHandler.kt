/*
 * Restores console output content types on frontend range highlighters from the extensions of
 * their highlighter model. Each console content-type extension's name is matched against the known
 * output types, and the matching type is saved as the highlighter's token type.
 */
package com.intellij.platform.execution.frontend.split

import com.intellij.execution.impl.ConsoleTokenUtil
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.jetbrains.rd.ide.model.ConsoleContentTypeHighlighterExtension
import com.jetbrains.rd.ide.model.HighlighterExtension
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rdclient.daemon.FrontendHighlighterExtensionHandler

internal class ConsoleContentTypeHandler : FrontendHighlighterExtensionHandler {
  override fun processExtension(highlighter: RangeHighlighterEx, highlighterModel: HighlighterModel, extensions: List<HighlighterExtension>) {
    extensions.filterIsInstance<ConsoleContentTypeHighlighterExtension>().forEach { extension ->
      val contentType = ConsoleViewContentType.OUTPUT_TYPES.find { it.name == extension.contentType } ?: return@forEach
      ConsoleTokenUtil.saveTokenType(highlighter, contentType)
    }
  }
}
