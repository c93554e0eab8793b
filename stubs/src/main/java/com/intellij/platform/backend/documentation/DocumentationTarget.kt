// Stand-in for the host platform's DocumentationTarget: something whose documentation can be shown.
package com.intellij.platform.backend.documentation

interface DocumentationTarget {
  /** A pointer that gives this target back later. */
  fun createPointer(): com.intellij.model.Pointer<out DocumentationTarget> = com.intellij.model.Pointer { this }

  /** How this target is shown; null when it does not say. */
  fun computePresentation(): com.intellij.platform.backend.presentation.TargetPresentation? = null

  /** The documentation to show, computed off the event thread; null when there is none. */
  fun computeDocumentation(): DocumentationResult? = null

  /** A short hint shown on hover; null when there is none. */
  fun computeDocumentationHint(): String? = null
}
