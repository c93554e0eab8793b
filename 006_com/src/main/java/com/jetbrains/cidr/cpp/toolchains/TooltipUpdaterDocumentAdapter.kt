/*
 * On each document change, hides the combo box's tooltip while the accessor returns non-empty text
 * and restores it once the text is empty again. The saved tooltip in tooltipText is also the
 * state: non-null means the tooltip is currently hidden.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.DocumentAdapter
import javax.swing.event.DocumentEvent

internal class TooltipUpdaterDocumentAdapter(
  private val combobox: ComboBox<Any>,
  private val comboboxElementAccessor: (ComboBox<Any>) -> String?,
) : DocumentAdapter() {

  private var tooltipText: String? = null

  override fun textChanged(e: DocumentEvent) {
    val value = comboboxElementAccessor(combobox)
    if (!value.isNullOrEmpty() && tooltipText == null) {
      tooltipText = combobox.toolTipText
      combobox.toolTipText = null
    }
    else if (value.isNullOrEmpty() && tooltipText != null) {
      combobox.toolTipText = tooltipText
      tooltipText = null
    }
  }

}
