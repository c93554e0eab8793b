// Stand-in for the host platform's colours of the main toolbar in the frame header: the hover and press backgrounds.
package com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar

import com.intellij.openapi.actionSystem.ActionButtonComponent
import java.awt.Color
import javax.swing.JComponent
import javax.swing.UIManager

fun getHeaderBackgroundColor(component: JComponent, state: Int): Color? = when (state) {
  ActionButtonComponent.PUSHED -> UIManager.getColor("Button.shadow")
  ActionButtonComponent.POPPED -> UIManager.getColor("Button.light")
  else -> null
}
