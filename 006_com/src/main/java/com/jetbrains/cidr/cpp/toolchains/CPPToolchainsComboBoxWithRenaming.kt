/*
 * Toolchain combo box that remembers the last toolchain list passed to it, so name lookups resolve
 * against that list before falling back to the global CPPToolchains lookup.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.util.Pair

class CPPToolchainsComboBoxWithRenaming : CPPToolchainsComboBox() {
  private var renamedComponents: Map<String, CPPToolchains.Toolchain> = emptyMap()
  
  override fun updateToolchains(toolchains: List<CPPToolchains.Toolchain>, renames: List<Pair<String, String>>) {
    // Stored before the superclass update and keyed by current name; with duplicate names the last
    // toolchain wins.
    this.renamedComponents = toolchains.associateBy { it ->  it.name }
    super.updateToolchains(toolchains, renames)
  }

  fun getToolchainByNameOrDefault(toolchainName: String?): CPPToolchains.Toolchain? {
    // A null name finds nothing in the map and goes straight to the fallback.
    return renamedComponents[toolchainName] ?: CPPToolchains.getInstance().getToolchainByNameOrDefault(toolchainName)
  }
}
