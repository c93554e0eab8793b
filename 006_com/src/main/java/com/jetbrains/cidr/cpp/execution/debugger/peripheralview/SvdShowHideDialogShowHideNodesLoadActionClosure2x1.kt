/*
 * A dumb-aware action that starts dialog.loadFile in a new coroutine on the supplied scope, so
 * actionPerformed returns at once without waiting for the load to finish.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.project.DumbAwareAction

import javax.swing.Icon

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Action that loads an SVD file into the dialog
 */
public class SvdShowHideDialogShowHideNodesLoadActionClosure2x1(
    private val scope: CoroutineScope,
    private val dialog: SvdShowHideDialog,
    text: String,
    description: String,
    icon: Icon
) : DumbAwareAction(text, description, icon) {
    override fun actionPerformed(e: AnActionEvent) {
        // Carries the modality state that is current when the action fires into the coroutine, and
        // names the coroutine for diagnostics.
        scope.launch(ModalityState.current().asContextElement() + CoroutineName("Load Svd File Action")) {
            dialog.loadFile()
        }
    }
}
