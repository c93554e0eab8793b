/*
 * A panel that rebuilds one row per triplet each time the map property changes. Each row shows a
 * label bound to that triplet's text property, plus upgrade and remove buttons that call the
 * parent with the triplet key. A row is visible only while its Boolean property is true.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packageinfo

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.roots.IconActionComponent
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import javax.swing.JPanel

class VCPKGPackageManagerPackageTripletsInfo(
  tripletsVisibility: AtomicProperty<Map<String, Pair<AtomicProperty<Boolean>, AtomicProperty<String>>>>,
  val parent: VcpkgPackageManagerPackageDataInfo
) : JPanel() {

  /**
   * Only a listener is registered here, so the panel stays empty until the property first changes
   * after construction.
   */
  init {
    // Rebuild the rows whenever the set of triplets changes
    tripletsVisibility.afterChange { newVisibility ->
      removeAll()

      add(
        panel {
          // Rows are laid out in the map's iteration order.
          newVisibility.entries.forEach { (triplet, data) ->
            row {
              // The label starts with the current text, and bindText keeps it in step with later
              // changes.
              label(data.second.get())
                .applyToComponent {
                  // The 12-point size passes through JBUI.scale so it grows on HiDPI screens.
                  font = JBFont.label().asPlain().deriveFont(JBUI.scale(12).toFloat())
                }
                .bindText(data.second)
              cell(
                IconActionComponent(
                  AllIcons.General.InlineRefresh, AllIcons.General.InlineRefresh,
                  PackageManagerBundle.message("vcpkg.toolwindow.package.triplet.action.upgrade.tooltip"),
                  { parent.upgrade(triplet) }
                )
              )
              cell(
                IconActionComponent(
                  AllIcons.Actions.Close, AllIcons.Actions.Close,
                  PackageManagerBundle.message("vcpkg.toolwindow.package.triplet.action.remove.tooltip"),
                  { parent.remove(triplet) }
                )
              )
            }.visibleIf(data.first)
          }
        }
      )
    }
  }
}
