/*
 * Shows dependency packages in a Swing table and forwards selection changes to the listener given
 * as parentWindow. No selection sends null and one selected row sends that package through
 * onSelectItem. Several selected rows reach onSelectItems only if that listener also implements
 * PackageSelectedMultipleListener.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow

import com.intellij.ui.table.TableView
import com.intellij.util.ui.ListTableModel
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import javax.swing.ListSelectionModel

class PackagesManagerTable(
  model: PackagesTableModel,
  parentWindow: PackageSelectedListener,
  selectionMode: Int = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
) : TableView<DisplayableDependencyPackage>(model as ListTableModel<DisplayableDependencyPackage>) {
  interface PackageSelectedListener {
    fun onSelectItem(selectedPackage: DisplayableDependencyPackage?)
  }

  /**
   * The table checks for this optional interface at runtime on the same listener object.
   */
  interface PackageSelectedMultipleListener {
    fun onSelectItems(selectedPackages: List<DisplayableDependencyPackage>)
  }

  init {
    setShowGrid(false)
    setSelectionMode(selectionMode)

    columnModel.getColumn(0).minWidth = 60

    with(columnModel.getColumn(1)) {
      resizable = false
      minWidth = 70
    }

    // Runs on every selection change; with three rows selected and a listener lacking the multiple
    // interface, no callback is made at all.
    selectionModel.addListSelectionListener {
      if (selectedObjects.size == 0) parentWindow.onSelectItem(null)
      if (selectedObjects.size == 1) parentWindow.onSelectItem(
        selectedObjects.get(0)
      )
      if (selectedObjects.size > 1 && parentWindow is PackageSelectedMultipleListener)
        (parentWindow as PackageSelectedMultipleListener).onSelectItems(selectedObjects)
    }
  }
}
