/*
 * Writes a register's whole byte image to target memory through the debugger driver, then on the
 * EDT records either success or the failure message on the register. After either outcome it
 * repaints the table and logs a usage event saying whether a register or a field was edited.
 * Cancellation exceptions are rethrown, so a cancelled write skips both the repaint and the
 * logging.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.ProcessCanceledException
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.execution.debugger.peripheralview.PeripheralViewUsagesCollector.Companion.PERIPHERAL_VIEW_VALUE_WRITTEN
import com.jetbrains.cidr.cpp.execution.debugger.peripheralview.PeripheralViewUsagesCollector.PeripheralViewWriteValueType.FIELD
import com.jetbrains.cidr.cpp.execution.debugger.peripheralview.PeripheralViewUsagesCollector.PeripheralViewWriteValueType.REGISTER
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun SvdValueCellEditor.writeRegisterToMemory(
  driver: DebuggerDriver,
  register: SvdRegister,
  svdValue: SvdValue<*>,
) {
  var success = false
  try {
    // The whole register is written even when only one of its fields was edited.
    driver.writeMemory(register.address, register.bytes)
    withContext(Dispatchers.EDT) {
      register.markWriteSuccess()
      success = true
    }
  }
  catch (e: Throwable) {
    // Rethrowing keeps coroutine and progress cancellation working instead of reporting it as a
    // failed write.
    if (e is CancellationException || e is ProcessCanceledException) throw e
    withContext(Dispatchers.EDT) {
      // An exception without a localized message falls back to a generic bundle text.
      val message = e.localizedMessage ?: CLionExecutionBundle.message("svd.register.write.failed")
      register.markNoValue(message, false)
      success = false
    }
  }
  // Register state is updated on the EDT before the repaint, so the table draws the new outcome.
  withContext(Dispatchers.EDT) {
    myTable.repaint()
    PERIPHERAL_VIEW_VALUE_WRITTEN.log(
      myDebugProcess.project, register.changed, success,
      if (svdValue is SvdRegister) REGISTER else FIELD
    )
  }
}
