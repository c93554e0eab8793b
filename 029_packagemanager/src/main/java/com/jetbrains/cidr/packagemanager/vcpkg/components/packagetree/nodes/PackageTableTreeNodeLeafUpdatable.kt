/*
 * Leaf node that, on each update, sets the component's tooltip to an upgrade warning naming the
 * from and to versions; a missing version is shown with a bundle "no version" text.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes

import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import javax.swing.JComponent

abstract class PackageTableTreeNodeLeafUpdatable(
  val upgradeInfo: PackageTableTreeNodeLeafUpgradeContainer?,
) : PackageTableTreeNodeLeaf() {
  override fun update(component: JComponent) {
    super.update(component)
    // With null upgradeInfo the tooltip is left as super.update set it.
    upgradeInfo?.let {
      component.toolTipText = PackageManagerBundle.message(
        "vcpkg.toolwindow.table.warning.not.upgraded",
        it.from?.toString() ?: PackageManagerBundle.message("vcpkg.toolwindow.table.warning.not.upgraded.no.version"),
        it.to?.toString() ?: PackageManagerBundle.message("vcpkg.toolwindow.table.warning.not.upgraded.no.version"),
      )
    }
  }
}
