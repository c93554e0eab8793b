/*
 * Runs SvdShowHideDialog.loadFile on the dialog passed in when the coroutine is invoked, and
 * ignores the scope.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import kotlinx.coroutines.CoroutineScope

internal class SvdShowHideDialogShowHideNodesClosure2x2x1(
    private val dialog: SvdShowHideDialog
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        return dialog.loadFile()
    }
}
