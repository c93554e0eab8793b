/*
 * Adapts SvdTreeTable.CopyValueAction to a Swing action that calls doCopy on each activation and
 * ignores the event.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

public class SvdTreeTableSetupPopupMenuClosure(private val copyValueAction: SvdTreeTable.CopyValueAction) : AbstractAction() {
    override fun actionPerformed(e: ActionEvent?) {
        copyValueAction.doCopy()
    }
}
