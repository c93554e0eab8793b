// Stand-in for the host platform's result of computing documentation: its HTML.
package com.intellij.platform.backend.documentation

class DocumentationResult private constructor(val html: String) {
  companion object {
    @JvmStatic fun documentation(html: String): DocumentationResult = DocumentationResult(html)
  }
}
