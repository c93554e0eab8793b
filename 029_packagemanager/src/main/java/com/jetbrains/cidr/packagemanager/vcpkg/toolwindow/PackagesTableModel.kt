/*
 * Supplies the rows and columns for a two-column table of dependency packages, with name and
 * version as text; the ListTableModel stores the rows and asks each column for its cell value.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow

import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage

/**
 * With no argument it starts with an empty mutable list.
 */
class PackagesTableModel(list: List<DisplayableDependencyPackage> = mutableListOf()) :
  ListTableModel<DisplayableDependencyPackage>(arrayOf<ColumnInfo<*, *>>(NameColumn(), VersionColumn()), list) {

  private class NameColumn : ColumnInfo<DisplayableDependencyPackage, String>(PackageManagerBundle.message("vcpkg.table.column.name")) {
    override fun valueOf(item: DisplayableDependencyPackage?): String? = item?.name
  }

  private class VersionColumn : ColumnInfo<DisplayableDependencyPackage, String>(
    PackageManagerBundle.message("vcpkg.table.column.version")) {
    /**
     * Returns null when the item or its version is null.
     */
    override fun valueOf(item: DisplayableDependencyPackage?): String? = item?.version?.toString()
  }
}
