/*
 * Builds the tree nodes for choosing profiles. The root node gets one child per profile and starts
 * checked only when every profile's `isAdd` is true, which also holds for an empty list. Each
 * profile node takes its initial check from `isAdd` and writes every later check change back to
 * it.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows.profileSelector

import com.intellij.ui.CheckedTreeNode
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils

sealed class ProfileSelectorNode : CheckedTreeNode() {
  class ProfileSelectorMainNode(val profiles: List<PackageManagerUtils.ProfilePackageManagerInfo>) : ProfileSelectorNode() {
    init {
      removeAllChildren()
      profiles.forEach {
        this.add(ProfileSelectorProfile(it))
      }
      isChecked = profiles.all { it.isAdd.get() }
    }
  }

  class ProfileSelectorProfile(val profile: PackageManagerUtils.ProfilePackageManagerInfo) : ProfileSelectorNode() {
    init {
      isChecked = profile.isAdd.get()
    }

    override fun setChecked(checked: Boolean) {
      super.setChecked(checked)
      // Writing back to `isAdd` keeps the profile's flag in step with the checkbox after each
      // toggle.
      profile.isAdd.set(checked)
    }
  }
}
