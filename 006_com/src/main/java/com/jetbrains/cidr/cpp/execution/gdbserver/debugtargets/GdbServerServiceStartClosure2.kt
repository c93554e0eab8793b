/*
 * Builds the gdbserver run UI. It creates a text console, an optional terminal widget and a runner
 * layout holding the console tab and a toolbar. When the terminal exists, it also adds an MCU
 * console tab wrapped in a loading overlay. Each object is published through its AtomicReference,
 * so code holding the same references can use it after this closure runs. The steps must stay in
 * this order, because later ones read back references set by earlier ones. Each UI object is
 * created with, or registered to, the given Disposable.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.filters.TextConsoleBuilderFactory
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.ui.LoadingDecorator
import com.intellij.openapi.util.Disposer
import com.intellij.terminal.JBTerminalWidget
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class GdbServerServiceStartClosure2(private val consoleView: AtomicReference<ConsoleView?>,
                                             private val service: GdbServerService,
                                             private val disposable: Disposable,
                                             private val terminalWidget: AtomicReference<JBTerminalWidget?>,
                                             private val debugTargetParameters: DebugTargetParameters,
                                             private val layoutUi: AtomicReference<RunnerLayoutUi?>,
                                             private val loadingDecorator: AtomicReference<LoadingDecorator?>) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    consoleView.set(TextConsoleBuilderFactory.getInstance().createBuilder(service.project).console)
    // Registering under the Disposable means the console is disposed together with it.
    Disposer.register(disposable, consoleView.get()!!)
    // The reference stays null when the console is disabled, and the MCU tab step below checks for
    // that null.
    terminalWidget.set(if (debugTargetParameters.isConsoleEnabled) CrLfTerminalWidget(service.project, disposable) else null)
    layoutUi.set(RunnerLayoutUi.Factory.getInstance(service.project).create("Gdbserver", "GdbServer", "GdbServer", disposable))
    val content = layoutUi.get()!!.createContent("GdbServer", consoleView.get()!!.component, "GdbServer", null, consoleView.get()!!.component)
    // The gdbserver output tab cannot be closed by the user.
    content.isCloseable = false
    layoutUi.get()!!.addContent(content)

    // The cast throws if the action is missing or is not an ActionGroup.
    val toolbarActions = ActionManager.getInstance().getAction("DebugTargets.Gdbserver") as ActionGroup
    layoutUi.get()!!.options.setLeftToolbar(toolbarActions, "toolbar")

    if (terminalWidget.get() != null) {
      // The 300 is the delay in milliseconds before the loading overlay appears.
      loadingDecorator.set(LoadingDecorator(terminalWidget.get()!!, disposable, 300).also { decorator ->
        decorator.setLoadingText(CLionExecutionBundle.message("waiting.for.gdbserver"))
        val consoleContent = layoutUi.get()!!.createContent("MCU Console", decorator.component, CLionExecutionBundle.message("mcu.console"), null, terminalWidget.get())
        consoleContent.isCloseable = false
        layoutUi.get()!!.addContent(consoleContent)
        // Selects and focuses the MCU tab, so it is shown in front of the gdbserver tab.
        layoutUi.get()!!.selectAndFocus(consoleContent, true, false)
        decorator.startLoading(false)
      })
    }
  }
}
