// Stand-in for the host platform's ComponentPredicate: a condition on components that tells when it changes.
package com.intellij.ui.layout

abstract class ComponentPredicate {
  abstract operator fun invoke(): Boolean

  abstract fun addListener(listener: (Boolean) -> Unit)
}
