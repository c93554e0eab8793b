/*
 * Shows a table of `SwitchToManifestModeWindowTableData` rows in three columns: a checkbox, the
 * name and the version. The checkbox column hands each row's observable `isSelected` property to a
 * per-row editor and renderer. Each of these ties a `JBCheckBox` to that property, so a click
 * changes the row's data directly rather than through a value returned to the table. The name and
 * version columns are read-only text taken from the row.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows.manifestswitch

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.util.bind
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.render.RenderingUtil
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import java.awt.Component
import java.util.EventObject
import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer

/**
 * The array order fixes the column layout: index 0 is the checkbox, 1 is the name and 2 is the
 * version.
 */
class SwitchToManifestModeWindowTableModel(val packages: List<SwitchToManifestModeWindowTableData>) :
  ListTableModel<SwitchToManifestModeWindowTableData>(
    arrayOf(SwitchColumn(),
            NameColumn(),
            VersionColumn()),
    packages) {

  /**
   * The header name is null, so this column has no title, and its cell value is the property
   * object itself, not a plain `Boolean`.
   */
  private class SwitchColumn : ColumnInfo<SwitchToManifestModeWindowTableData, ObservableMutableProperty<Boolean>>(null) {

    class ObservableBooleanCellEditor(val item: ObservableMutableProperty<Boolean>) : AbstractCellEditor(),
                                                                                              TableCellEditor {
      /**
       * Each editor creates one checkbox, bound once to the row's property, and reuses it every
       * time the editor component is requested.
       */
      val checkBox = JBCheckBox().bind(item)
      /**
       * Returns the property's current state as the text "true" or "false"; the selection itself
       * already lives in the bound property.
       */
      override fun getCellEditorValue(): String {
        return item.get().toString()
      }

      /**
       * Returning false lets a click on the checkbox toggle it without also changing the table's
       * row selection.
       */
      override fun shouldSelectCell(anEvent: EventObject?): Boolean {
        return false
      }

      override fun getTableCellEditorComponent(table: JTable?,
                                               value: Any?,
                                               isSelected: Boolean,
                                               row: Int,
                                               column: Int): Component {
        val panel = panel { row { cell(checkBox).align(AlignX.CENTER) } }
        // Re-reads the property before showing the checkbox, so the editor starts from the row's
        // current state.
        checkBox.isSelected = item.get()
        // Ends editing as soon as the checkbox fires an action, so one click toggles the value and
        // closes the editor.
        checkBox.addActionListener { stopCellEditing() }
        return BorderLayoutPanel().apply { addToCenter(panel) }
      }

    }

    private class ObservableBooleanCellRenderer(val item: ObservableMutableProperty<Boolean>) : BorderLayoutPanel(), TableCellRenderer {
      override fun getTableCellRendererComponent(table: JTable?,
                                                 value: Any?,
                                                 isSelected: Boolean,
                                                 hasFocus: Boolean,
                                                 row: Int,
                                                 column: Int): Component? {
        // Returns no component when there is no table, since the colours below are read from the
        // table.
        if (table == null) return null
        val checkBox = JBCheckBox().bind(item).apply {
          isOpaque = true
          // `RenderingUtil` picks the selected or unselected row colours, so the checkbox matches
          // the row highlight around it.
          foreground = RenderingUtil.getForeground(table, isSelected)
          background = RenderingUtil.getBackground(table, isSelected)
        }
        addToCenter(panel { row { cell(checkBox).align(AlignX.CENTER) } })
        return this
      }
    }

    override fun valueOf(item: SwitchToManifestModeWindowTableData?): ObservableMutableProperty<Boolean>? {
      return item?.isSelected
    }

    /**
     * Every row's checkbox is editable, whatever the row holds.
     */
    override fun isCellEditable(item: SwitchToManifestModeWindowTableData?): Boolean {
      return true
    }

    override fun getEditor(item: SwitchToManifestModeWindowTableData?): TableCellEditor? {
      // A null row falls back to the default editor from `ColumnInfo`.
      return item?.let {
        ObservableBooleanCellEditor(it.isSelected)
      } ?: super.getEditor(item)
    }

    override fun getCustomizedRenderer(item: SwitchToManifestModeWindowTableData?, renderer: TableCellRenderer?): TableCellRenderer? {
      // A null row keeps the renderer the table supplied.
      return item?.let {
        ObservableBooleanCellRenderer(it.isSelected)
      } ?: renderer
    }
  }

  private class NameColumn : ColumnInfo<SwitchToManifestModeWindowTableData, String>(PackageManagerBundle.message("switch.to.manifest.mode.window.table.package.name")) {
    override fun valueOf(item: SwitchToManifestModeWindowTableData?): String? {
      return item?.name
    }

  }

  private class VersionColumn : ColumnInfo<SwitchToManifestModeWindowTableData, String>(PackageManagerBundle.message("switch.to.manifest.mode.window.table.version.name")) {
    override fun valueOf(item: SwitchToManifestModeWindowTableData?): String? {
      // A missing version gives an empty cell; otherwise the version is shown through its
      // `toString` form.
      return item?.version?.toString()
    }

  }
}
