// Stand-in for the host platform's renderer of documentation shown inline in an editor, and the item it draws.
package com.intellij.codeInsight.documentation.render

import com.intellij.openapi.editor.Editor
import com.intellij.platform.backend.documentation.DocumentationTarget

open class DocRenderItem(val editor: Editor, val inlineDocumentationTarget: DocumentationTarget?)

open class DocRenderer(val item: DocRenderItem)
