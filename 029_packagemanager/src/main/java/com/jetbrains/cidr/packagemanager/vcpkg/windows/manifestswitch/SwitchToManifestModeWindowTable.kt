/*
 * A single-selection table with no grid lines that shows the rows; the first column is at most 40
 * pixels wide.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows.manifestswitch

import com.intellij.ui.table.TableView
import javax.swing.ListSelectionModel

class SwitchToManifestModeWindowTable(model: SwitchToManifestModeWindowTableModel) :
    TableView<SwitchToManifestModeWindowTableData>(model) {

    init {
        setShowGrid(false)
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
        columnModel.getColumn(0).maxWidth = 40
    }
}
