/*
 * Supplies a one-column table model for vcpkg package managers in which each cell value is the
 * manager object itself. Drawing is handed to the shared packages panel renderer. The column
 * creates a renderer bound to its project, and that renderer clears earlier fragments before
 * delegating.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components

import com.intellij.openapi.project.Project
import com.intellij.ui.ColoredTableCellRenderer
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.VcpkgPackageManagerType
import javax.swing.JTable
import javax.swing.table.TableCellRenderer

internal class PackageManagersModel(project: Project, packageManagers: List<VCPKGPackageManager>) :
  ListTableModel<VCPKGPackageManager>(arrayOf(NameColumn(project)), packageManagers) {
  @Suppress("HardCodedStringLiteral")
  private class NameColumn(val project: Project) :
    ColumnInfo<VCPKGPackageManager, VCPKGPackageManager>(PackageManagerBundle.message("vcpkg.table.column.name")) {
    /**
     * The value is the item unchanged, so the renderer gets the whole manager rather than a text.
     */
    override fun valueOf(item: VCPKGPackageManager?): VCPKGPackageManager? = item
    /**
     * A new renderer is created on each call and carries the project the column was built with.
     */
    override fun getRenderer(item: VCPKGPackageManager?): TableCellRenderer {
      return PackageManagerCellRenderer(project)
    }
  }
  class PackageManagerCellRenderer(val project: Project) : ColoredTableCellRenderer() {
    override fun customizeCellRenderer(
      table: JTable,
      value: Any?,
      selected: Boolean,
      hasFocus: Boolean,
      row: Int,
      column: Int,
    ) {
      // Clearing first drops fragments appended for an earlier cell, so a value that is not a
      // manager leaves the cell empty instead of showing stale text.
      clear()
      if (value !is VCPKGPackageManager) return
      VcpkgPackageManagerType.packagesPanelRenderer.renderListPackageManager(project, value, this)
    }
  }
}
