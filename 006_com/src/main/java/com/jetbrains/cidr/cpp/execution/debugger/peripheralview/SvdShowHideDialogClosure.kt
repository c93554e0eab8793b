/*
 * A checkbox tree whose speed search matches each row against the string form of that row's last
 * path component.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.ui.CheckboxTree
import com.intellij.ui.CheckedTreeNode
import com.intellij.ui.TreeSpeedSearch

public class SvdShowHideDialogClosure(
    renderer: SvdShowHideDialogClosure2,
    root: CheckedTreeNode
) : CheckboxTree(renderer, root) {

    override fun installSpeedSearch() {
        TreeSpeedSearch.installOn(this, true) { it.lastPathComponent.toString() }
    }
}
