/*
 * Renders a classic-mode installed package as a tree leaf, identified by name and triplet
 * together, so one package installed for two triplets yields two distinct ids. The name gets
 * filter highlighting and the version column shows the version, or nothing when it is null.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes

import com.intellij.ide.ui.search.SearchUtil
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletDescriptionPackage
import java.awt.Color

class PackageTableTreeNodeLeafTripletInstalled(
  upgradeInfo: PackageTableTreeNodeLeafUpgradeContainer?,
  val pkg: VCPKGTripletDescriptionPackage,
  private val filter: ObservableProperty<String>
) : PackageTableTreeNodeLeafUpdatable(upgradeInfo) {
  /**
   * Example: name zlib with triplet x64-windows gives the id zlib|x64-windows.
   */
  override fun id() = "${pkg.name}|${pkg.triplet}"

  override fun name(component: SimpleColoredComponent, foreground: Color, background: Color) {
    SearchUtil.appendFragments(
      filter.get().lowercase(),
      pkg.name,
      0, // SimpleTextAttributes.STYLE_PLAIN
      foreground,
      background,
      component
    )
    // Only the name is highlighted; the triplet follows in gray, producing zlib:x64-windows.
    component.append(":${pkg.triplet}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
  }

  override fun version(component: SimpleColoredComponent, foreground: Color, background: Color) {
    component.append(pkg.vcpkgVersion?.toString() ?: "")
  }

  /**
   * Produces name:triplet-version, such as zlib:x64-windows-1.3; a null version is printed as
   * null.
   */
  override fun clipboardString() = "${pkg.name}:${pkg.triplet}-${pkg.vcpkgVersion}"

}
