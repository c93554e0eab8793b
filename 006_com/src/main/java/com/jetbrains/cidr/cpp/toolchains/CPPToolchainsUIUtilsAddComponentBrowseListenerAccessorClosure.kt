/*
 * Supplies a text accessor that ignores its component: reading always yields an empty string, and
 * writing does nothing.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.ui.TextComponentAccessor
import javax.swing.JComponent

internal class CPPToolchainsUIUtilsAddComponentBrowseListenerAccessorClosure : TextComponentAccessor<JComponent> {
  override fun getText(component: JComponent): String = ""

  override fun setText(component: JComponent, text: String) {
  }
}
