/*
 * Lists the three ways import completion items can behave, each with a localized label from the
 * bundle.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.radler.RadBundle
import org.jetbrains.annotations.Nls

enum class RadImportCompletionItemBehavior(@get:Nls val displayName: String) {
  AlwaysInsertInclude(RadBundle.message("settings.completion.alwaysInsertInclude")),
  AlwaysShowMenu(RadBundle.message("settings.completion.alwaysShowMenu")),
  DependingOnFileType(RadBundle.message("settings.completion.dependingOnFileType"));

  /**
   * Shows the label in UI lists; code that needs a stable id should use name.
   */
  override fun toString(): String = displayName
}
