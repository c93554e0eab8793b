/*
 * Renders the update column of the package table as an icon-only cell. The icon comes from the
 * updatable leaf's upgrade info, and the node may then adjust the component. The code sets the
 * background itself and blanks the label text, so only the icon shows.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.renderers

import com.intellij.ui.render.RenderingUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.table.IconTableCellRenderer
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNodeLeafUpdatable
import java.awt.Component
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTable

class PackageTableTreeUpdateRenderer : IconTableCellRenderer<PackageTableTreeNodeLeafUpdatable>() {
    /**
     * A leaf without upgrade info returns null, which leaves the cell with no icon.
     */
    override fun getIcon(value: PackageTableTreeNodeLeafUpdatable, table: JTable?, row: Int): Icon? =
            value.upgradeInfo?.icon

    override fun getTableCellRendererComponent(
            table: JTable,
            value: Any?,
            isSelected: Boolean,
            hasFocus: Boolean,
            row: Int,
            column: Int
    ): Component {
        // Selection is passed as false so the superclass does not apply its own selection styling;
        // the selected background is set explicitly below.
        val component = super.getTableCellRendererComponent(
                table,
                value,
                false,
                hasFocus,
                row,
                column
        )

        // The node gets a chance to change the component before padding, background and text are
        // finally set.
        if (value is PackageTableTreeNodeLeafUpdatable && component is JComponent) value.update(component)

        border = JBUI.Borders.empty(1, 2)
        // The background follows the table's normal or selected color using the real isSelected
        // flag.
        component.background = RenderingUtil.getBackground(table, isSelected)
        (component as JLabel).text = ""

        return component
    }
}
