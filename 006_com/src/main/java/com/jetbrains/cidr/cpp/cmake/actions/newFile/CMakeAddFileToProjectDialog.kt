/*
 * Shows a dialog for choosing which CMake targets a new file is added to. The form's controls come
 * from the handler's component manager. The handler is tied to the dialog's lifetime, and the
 * target data is loaded asynchronously once the dialog is about to appear.
 */
package com.jetbrains.cidr.cpp.cmake.actions.newFile

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Disposer
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import kotlinx.coroutines.launch

import javax.swing.JComponent

internal class CMakeAddFileToProjectDialog(project: Project, myTitle: String, private val currentPath: String) : DialogWrapper(project) {
  internal var handler = CMakeAddToTargetComponentHandler(project)

  init {
    // Registering the handler with the dialog's disposable releases it when the dialog closes.
    Disposer.register(disposable, handler)
    title = myTitle
    // init() runs last because it builds the center panel, and that panel reads the handler and
    // title set above.
    init()
  }

  override fun getDimensionServiceKey() = "com.jetbrains.cidr.cpp.cmake.actions.CMakeAddFileToProjectDialog"
  override fun getHelpId() = "com.jetbrains.cidr.cpp.cmake.actions.CMakeAddFileToProjectDialog"

  override fun createCenterPanel(): JComponent = panel {
    row {
      label(CLionCMakeBundle.message("cmake.addFileToProject.targets.label"))
      cell(handler.componentManager.createAddTargetLinkComponent())
    }
    row {
      cell(handler.componentManager.createAddTargetComponent()).align(Align.FILL)
    }
    row {
      cell(handler.componentManager.createTargetListComponent()).align(AlignX.FILL)
    }
    row {
      cell(handler.componentManager.createPreviewTextFieldComponent()).align(Align.FILL)
    }.resizableRow()
    // This only turns the checkbox state on for the initial display; the later asynchronous load
    // resets it to false when no targets are found.
    handler.componentManager.addToTarget.set(true)
  }

  public override fun beforeShowCallback() {
    // The launch carries the dialog's modality so the coroutine can run while the modal dialog is
    // showing; passing no sample file leaves best-target selection to currentPath.
    currentThreadCoroutineScope().launch(ModalityState.current().asContextElement()) {
      handler.collectTargetsAndUpdateComponents(null, currentPath, true)
    }
  }
}
