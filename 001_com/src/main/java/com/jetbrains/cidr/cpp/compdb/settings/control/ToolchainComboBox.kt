/*
 * A toolchain combo box that adds itself to a settings panel as one row: a label made from the
 * bundled toolchain text plus a colon, then the box itself stretched across the rest of the line
 * at the given indent.
 */
package com.jetbrains.cidr.cpp.compdb.settings.control

import com.intellij.openapi.externalSystem.util.ExternalSystemUiUtil
import com.intellij.openapi.externalSystem.util.PaintAwarePanel
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBox

import javax.swing.JLabel

/**
 * Combo box with available CPP toolchains.
 */
internal class ToolchainComboBox : CPPToolchainsComboBox() {
  fun fillUI(content: PaintAwarePanel, indentLevel: Int) {
    content.add(
      JLabel(ToolchainsBundle.message("cpp.toolchain") + ":"),
      ExternalSystemUiUtil.getLabelConstraints(
        indentLevel
      )
    )
    content.add(this, ExternalSystemUiUtil.getFillLineConstraints(indentLevel))
  }
}
