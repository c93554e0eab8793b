// Stand-in for the host platform's renderer of documentation shown inline in an editor, and the item it draws.
package com.intellij.codeInsight.documentation.render

import com.intellij.openapi.editor.Editor
import com.intellij.platform.backend.documentation.DocumentationTarget

open class DocRenderItem(val editor: Editor, val inlineDocumentationTarget: DocumentationTarget?) {
  /** The range of the documentation comment that the item renders; empty where none is known. */
  var textRange: com.intellij.openapi.util.TextRange = com.intellij.openapi.util.TextRange.EMPTY_RANGE

  /** Whether the comment shows rendered (true) or as its text. */
  var isRendered: Boolean = true
    private set

  /** Switches between the rendered comment and its text. */
  fun toggle() {
    isRendered = !isRendered
  }
}

open class DocRenderer(val item: DocRenderItem)

/** Whether the custom fold region is the one that renders a documentation comment. */
val com.intellij.openapi.editor.CustomFoldRegion.isDocRenderImplFolding: Boolean get() = renderer is DocRenderer
