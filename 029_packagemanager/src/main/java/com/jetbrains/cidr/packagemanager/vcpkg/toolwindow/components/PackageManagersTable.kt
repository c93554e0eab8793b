/*
 * Shows package managers in a gridless, single-selection table and pushes each selection change
 * into the observable property it was given, so components watching that property follow the
 * table.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.ui.table.TableView
import com.intellij.util.ui.ListTableModel
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import javax.swing.ListSelectionModel

internal class PackageManagersTable(
  model: ListTableModel<VCPKGPackageManager>,
  private val selectedPackageManager: ObservableMutableProperty<VCPKGPackageManager>,
) : TableView<VCPKGPackageManager>(model) {
  init {
    showGrid = false
    selectionMode = ListSelectionModel.SINGLE_SELECTION
    // The given model must define column 0; it is kept at least 60 pixels wide.
    columnModel.getColumn(0).apply { minWidth = 60 }
    val selectionModel = selectionModel
    selectionModel.addListSelectionListener {
      // Runs on every selection event and passes the currently selected row item.
      this@PackageManagersTable.selectedPackageManager.set(selectedObject)
    }
  }
}
