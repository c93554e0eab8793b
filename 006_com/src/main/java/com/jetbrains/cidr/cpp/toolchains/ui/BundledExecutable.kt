package com.jetbrains.cidr.cpp.toolchains.ui

import org.jetbrains.annotations.Nls

/**
 * A class that represents an executable file installed with IDE, like CMake.
 *
 * @param title Human-readable name of executable file that will be displayed in combo box.
 */
data class BundledExecutable(
  @Nls(capitalization = Nls.Capitalization.Title)
  val title: String
) {
  /**
   * The combo box renders items by toString, so the title is what users see.
   */
  override fun toString(): String {
    return title
  }
}
