package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.UIUtil

/**
 * Version labels use the small label font to stay secondary to the field they annotate.
 */
private fun createVersionLabel(): JBLabel {
  return JBLabel().apply { font = UIUtil.getLabelFont(UIUtil.FontSize.SMALL) }
}
