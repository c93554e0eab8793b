/*
 * Shows a `ProfileSelectorNode` tree as a checkbox tree with its root visible and expandable, and
 * allows only one row to be selected at a time.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows.profileSelector

import com.intellij.ui.CheckboxTree
import javax.swing.ListSelectionModel

class ProfileSelectorTree(node: ProfileSelectorNode) : CheckboxTree(ProfileSelectorRenderer(), node) {
  init {
    isRootVisible = true
    setShowsRootHandles(true)
    selectionModel.selectionMode = ListSelectionModel.SINGLE_SELECTION
  }
}
