/*
 * Adapts a VersionChecker to the Checker protocol. prepareOnAWT clears the label and snapshots the
 * current toolset and selected item into MyState, runInBackground stores the check result in that
 * state, and applyOnAWT renders the result into the same label.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.ui.components.JBLabel
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.Checker
import com.jetbrains.cidr.cpp.toolchains.VersionChecker
import javax.swing.Icon

internal class VersionCheckerAdapter<ItemT>(
  private val versionField: JBLabel,
  private val versionChecker: VersionChecker<ItemT>,
  private val toolSet: () -> CPPToolSet
) : Checker<MyState<ItemT?>>("version checker: ${versionChecker.name}") {
  override fun prepareOnAWT(): MyState<ItemT?> {
    versionField.text = ""
    return MyState(toolSet(), versionChecker.getSelectedItem())
  }

  override fun runInBackground(state: MyState<ItemT?>) {
    state.checkedVersion = versionChecker.check(state.toolSet, state.selectedItem)
  }

  override fun applyOnAWT(state: MyState<ItemT?>) {
    versionChecker.render(state.checkedVersion, versionField, false)
  }

  /**
   * The label's icon also serves as the progress indicator.
   */
  override fun setProgressIcon(icon: Icon?) {
    versionField.icon = icon
  }
}
