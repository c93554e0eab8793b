/*
 * Shared helpers for the toolchain combo boxes and status labels: reading a path out of a combo
 * box whatever kind of item it holds, writing a string into one even when it is not editable, and
 * tagging a component with a debugger kind. The two combo helpers work as a pair: one fills both
 * the editor and the selection, and the other reads the editor text when the box is editable and
 * the selection otherwise. The debugger kind is written and read back under one private key.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.UiUtils
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.SimpleColoredComponent
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsUtil
import com.jetbrains.cidr.cpp.toolchains.ToolsetCMakeItem
import com.jetbrains.cidr.cpp.toolchains.ToolsetGDBItem
import java.io.File
import javax.swing.JComboBox
import javax.swing.JComponent

fun createStatusField(): SimpleColoredComponent {
  return object : SimpleColoredComponent() {
    /**
     * Clearing also drops the tooltip, so an old message does not outlive the text it described.
     */
    override fun clear() {
      super.clear()
      toolTipText = null
    }
  }
}

fun getSelectedComboBoxPathValue(cb: JComboBox<Any>): String? {
  // An editable box may hold typed text that is not in the model, so its editor item is read
  // instead of the selection.
  val item = if (cb.isEditable) cb.editor.item else cb.selectedItem
  // Any item that is not a string, file, custom path, or toolset item wrapping a File yields null
  // before preparePath.
  return CPPToolchainsUtil.preparePath(when (item) {
                                         is String -> item
                                         is File -> item.path
                                         is CustomDebuggerPath -> item.path
                                         is ToolsetGDBItem -> (item.value as? File)?.path
                                         is ToolsetCMakeItem -> (item.value as? File)?.path
                                         else -> null
                                       })
}

fun setSelectedComboBoxValue(cb: JComboBox<Any>, value: @NlsContexts.ListItem String?, force: Boolean = false) {
  val hasEditorBefore = cb.isEditable
  // With force, the box turns editable so that a value missing from the model can still be shown;
  // the earlier state is restored at the end.
  if (force) {
    cb.isEditable = true
  }

  cb.editor.item = value
  // The editor reports an empty string for null, hence the comparison against value ?: "".
  LOG.assertTrue(cb.editor.item == (value ?: ""), "Expected: ${value ?: ""} actual: ${cb.editor.item}")
  cb.selectedItem = value
  LOG.assertTrue(cb.selectedItem == value, "Expected: $value actual: ${cb.selectedItem}")

  // A mismatch here means the model lacked the value and the box could not take free text.
  if (cb.selectedItem != value) {
    if (!cb.isEditable) {
      LOG.warn("ComboBox is not editable, probably combobox.model does not contain $value")
    }
  }
  cb.isEditable = hasEditorBefore
}

private val CUSTOM_DEBUGGER_KIND = Key.create<CPPDebugger.Kind>("clion.debugger.kind")
fun setCustomDebuggerKind(component: JComponent, kind: CPPDebugger.Kind?) {
  UiUtils.putUserData(component, CUSTOM_DEBUGGER_KIND, kind)
}
/**
 * Reads the kind back under the same key; an absent value or one of another type gives null.
 */
fun getCustomDebuggerKind(component: JComponent) : CPPDebugger.Kind? = component.getClientProperty(CUSTOM_DEBUGGER_KIND) as? CPPDebugger.Kind

private val LOG: Logger = Logger.getInstance(ToolchainPanel::class.java)
