package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.ide.macro.MacrosDialog
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.UIBundle
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.bindIntValue
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.toNullableProperty
import com.intellij.ui.layout.ValidationInfoBuilder
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import java.io.File
import java.util.function.Supplier
import kotlin.reflect.KMutableProperty0

fun Panel.warmupControl(debugTargetParameters: DebugTargetParameters) {
  row {
    // The spinner keeps the startup delay between 0 and 60000 ms, stepping by 500 ms.
    spinner(0..60_000, 500)
      .label(CLionExecutionBundle.message("debug.targets.edit.label.startup.delay"))
      .bindIntValue({ debugTargetParameters.warmUpMs }, { debugTargetParameters.warmUpMs = it })
      .gap(RightGap.SMALL)

    label(CLionExecutionBundle.message("debug.targets.edit.label.ms"))
  }.layout(RowLayout.LABEL_ALIGNED)
}

fun Panel.resetControl(debugTargetParameters: DebugTargetParametersBase) {
  group(CLionExecutionBundle.message("debug.targets.edit.group.reset")) {
    row {
      cell(ExtendableTextField()).bindText({ debugTargetParameters.resetCommand }, { debugTargetParameters.resetCommand = it }).label(
        CLionExecutionBundle.message("debug.targets.edit.reset.label.command")).align(Align.FILL)
        .applyToComponent { MacrosDialog.addTextFieldExtension(this, DEBUG_TARGET_MACRO_FILTER, null) }
    }.layout(RowLayout.LABEL_ALIGNED)

    row(CLionExecutionBundle.message("debug.targets.edit.reset.label.reset")) {
      checkBox(CLionExecutionBundle.message("debug.targets.edit.reset.label.before.download"))
        .bindSelected({ debugTargetParameters.isResetBeforeLoad }, { debugTargetParameters.isResetBeforeLoad = it })
      checkBox(CLionExecutionBundle.message("debug.targets.edit.reset.label.after.download"))
        .bindSelected({ debugTargetParameters.isResetAfterLoad }, { debugTargetParameters.isResetAfterLoad = it })
    }.layout(RowLayout.LABEL_ALIGNED)
  }
}

fun Panel.downloadControl(debugTargetParameters: DebugTargetParametersBase) {
  row {
    comboBox(DownloadType.entries)
      .label(CLionExecutionBundle.message("debug.targets.edit.label.download.executable"))
      .bindItem(debugTargetParameters::downloadType.toNullableProperty()).align(AlignX.FILL)
  }.layout(RowLayout.LABEL_ALIGNED)
}

/**
 * Shows the value as lowercase hex with a "0x" prefix; 255 displays as "0xff", and "255" or "0XFF"
 * both read back as 255.
 */
fun Cell<JBTextField>.bindHexUIntText(property: KMutableProperty0<UInt>): Cell<JBTextField> {
  // accepts "0x"-prefixed hex or plain decimal
  fun parseUint(s: String): UInt? = if (s.startsWith("0x", ignoreCase = true))
    s.substring(2).toUIntOrNull(16)
  else
    s.toUIntOrNull()

  // Text that fails to parse, including "" and a bare "0x", is flagged both while typing and on
  // apply.
  val uintValidation: ValidationInfoBuilder.(JBTextField) -> ValidationInfo? = { field ->
    if (parseUint(field.text) == null)
      ValidationInfo(UIBundle.message("please.enter.a.number"), field)
    else
      null
  }

  bindText(
    { "0x${property().toString(16)}" },
    { parseUint(it)?.let(property::set) }
  ).validationOnInput(uintValidation).validationOnApply(uintValidation)
  return this
}

/**
 * Probes the file system and PATH, so it must not run on the UI thread.
 */
@RequiresBackgroundThread
fun validateExecutablePath(enabled: Boolean, path: String, errorMessageSupplier: Supplier<String>): ValidationInfo? {
  if (!enabled) return null
  // Tries the path as given, then a PATH lookup, then the cross-OS executable lookup; the first
  // executable hit passes.
  try { // any failure while probing the path counts as not executable
    if (File(path).canExecute())
      return null

    val inPath = PathEnvironmentVariableUtil.findInPath(path)
    if (inPath?.canExecute() == true)
      return null

    if (PathEnvironmentVariableUtil.findExecutableInPathOnAnyOS(path)?.canExecute() == true)
      return null
  }
  catch (e: Throwable) {
  }
  // A failed check still leaves OK enabled, so the path is a warning, not a blocker.
  return ValidationInfo(errorMessageSupplier.get()).withOKEnabled()
}

const val DEBUG_TARGET_HISTORY_CAPACITY = 10

fun getHistory(key: String): List<String> = PropertiesComponent.getInstance().getList(key) ?: emptyList()
/**
 * Moves the value to the front, drops earlier copies, and keeps at most 10 entries; blank values
 * are never stored. Returns the value for chaining.
 */
fun saveToHistory(key: String, value: String): String {
  if (value.isNotBlank()) {
    val newHistory = listOf(value)
      .plus(getHistory(key).filter { it != value })
      .take(DEBUG_TARGET_HISTORY_CAPACITY)

    PropertiesComponent.getInstance().setList(key, newHistory)
  }
  return value
}
