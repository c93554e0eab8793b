/*
 * Draws the profile tree. The root shows a fixed prompt from the message bundle. Each profile node
 * shows its profile name, followed by a grayed note naming the package manager when the profile
 * already has one.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows.profileSelector

import com.intellij.ui.CheckboxTree
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import javax.swing.JTree

class ProfileSelectorRenderer : CheckboxTree.CheckboxTreeCellRenderer() {
  override fun customizeRenderer(tree: JTree?, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
    // Any value that is not a `ProfileSelectorNode` is left unrendered.
    if (value !is ProfileSelectorNode) return
    when (value) {
      is ProfileSelectorNode.ProfileSelectorMainNode -> {
        textRenderer.append(PackageManagerBundle.message("vcpkg.add.new.package.manager.name.of.triple.select"))
      }

      is ProfileSelectorNode.ProfileSelectorProfile -> {
        textRenderer.append(value.profile.profile.profile.name)
        if (value.profile.packageManager != null)
          textRenderer.append(PackageManagerBundle.message("vcpkg.add.new.package.manager.table.profile.already.enabled", value.profile.packageManager?.name), SimpleTextAttributes.GRAYED_ATTRIBUTES)
      }
    }
  }
}
