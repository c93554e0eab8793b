/*
 * Renders a dependency package as a tree leaf, highlighting the current filter text inside its
 * name and showing its version; upgrade data goes to the updatable base. The id is the bare
 * package name.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes

import com.intellij.ide.ui.search.SearchUtil
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.ui.SimpleColoredComponent
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import java.awt.Color

class PackageTableTreeNodeLeafPackage(
  upgradeInfo: PackageTableTreeNodeLeafUpgradeContainer?,
  val pkg: DisplayableDependencyPackage,
  val filter: ObservableProperty<String>,
) : PackageTableTreeNodeLeafUpdatable(upgradeInfo) {

  override fun id() = pkg.name
  override fun name(
    component: SimpleColoredComponent,
    foreground: Color,
    background: Color,
  ) {
    // The filter text is lowercased before being used to highlight matching fragments of the name.
    SearchUtil.appendFragments(
      filter.get().lowercase(),
      pkg.name,
      0, // SimpleTextAttributes.STYLE_PLAIN
      foreground,
      background,
      component
    )
  }

  override fun version(
    component: SimpleColoredComponent,
    foreground: Color,
    background: Color
  ) {
    // A null version renders as empty text here.
    component.append(pkg.version?.toString() ?: "")
  }

  /**
   * A null version is printed as the text null by the string template, for example zlib-null.
   */
  override fun clipboardString() = "${pkg.name}-${pkg.version}"

}
