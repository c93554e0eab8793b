// Stand-in for the host platform's documentation manager of a project: follows links of inline documentation by
// showing the documentation of their target.
package com.intellij.lang.documentation.ide.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationTarget
import java.awt.Point

class DocumentationManager(private val project: Project) {
  /** Goes to what [url] names in the documentation of the target [targetSupplier] gives. */
  fun navigateInlineLink(url: String, targetSupplier: () -> DocumentationTarget?) = show(url, targetSupplier())

  /** Opens what [url] names in a popup at [popupPosition] of [editor]. */
  fun activateInlineLink(url: String, targetSupplier: () -> DocumentationTarget?, editor: Editor, popupPosition: Point) =
    show(url, targetSupplier())

  private fun show(url: String, target: DocumentationTarget?) {
    val html = target?.computeDocumentation()?.html
    println("[host] documentation link $url" + if (html != null) ": $html" else " (no documentation)")
  }

  companion object {
    @JvmStatic fun getInstance(project: Project): DocumentationManager = project.getService(DocumentationManager::class.java)
  }
}
