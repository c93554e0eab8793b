// Stand-in for the host platform's result of computing documentation: its HTML.
package com.intellij.platform.backend.documentation

class DocumentationResult private constructor(val html: String, val asyncResult: (suspend () -> DocumentationResult?)? = null) {
  companion object {
    /** Documentation computed later, off the event thread, by [supplier]; its own [html] is empty. */
    @JvmStatic fun asyncDocumentation(supplier: suspend () -> DocumentationResult?): DocumentationResult = DocumentationResult("", supplier)

    @JvmStatic fun documentation(html: String): DocumentationResult = DocumentationResult(html)
  }
}
