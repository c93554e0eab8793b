// Stand-in for the host platform's DocumentationTarget: something whose documentation can be shown.
package com.intellij.platform.backend.documentation

interface DocumentationTarget {
  /** The documentation to show, computed off the event thread; null when there is none. */
  fun computeDocumentation(): DocumentationResult? = null

  /** A short hint shown on hover; null when there is none. */
  fun computeDocumentationHint(): String? = null
}
