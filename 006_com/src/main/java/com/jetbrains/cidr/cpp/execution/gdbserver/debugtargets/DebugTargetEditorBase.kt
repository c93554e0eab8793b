/*
 * Builds the settings editor for one debug target as a lazily created form: a name row, a
 * scrollable area filled by the subclass, and a hidden diagnostics row that shows the first
 * validation problem. Subclasses supply their own rows, their validation and how their values are
 * applied. Panel bindings and subclass results feed hasProblems, validate() and showDiagnostics,
 * which then asks the parent to refresh its node. Top-level helpers add shared rows (startup
 * delay, reset, download), a hex-or-decimal UInt binding, an executable path check and a capped
 * per-key history stored in PropertiesComponent.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.icons.AllIcons
import com.intellij.openapi.components.service
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTabbedPane
import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.ide.macro.MacrosDialog
import com.intellij.ide.util.PropertiesComponent
import com.intellij.ui.UIBundle
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.bindIntValue
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.toNullableProperty
import com.intellij.ui.layout.ValidationInfoBuilder
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import java.io.File
import java.util.function.Supplier
import kotlin.reflect.KMutableProperty0

/**
 * Holds the editor state for one target; newItem marks a target not yet saved, and hasProblems is
 * recomputed at panel build time and on every showDiagnostics call.
 */
abstract class DebugTargetEditorBase(
    protected val parentConfigurable: NamedDebugTargetConfigurable,
    open val debugTargetParameters: DebugTargetParameters,
    var newItem: Boolean
) {
    /**
     * Signals whether editor has errors.
     */
    internal var hasProblems: Boolean = false

    /**
     * Called with the raw, untrimmed field text on every edit of the name; the default does
     * nothing.
     */
    var nameChanged: (String) -> Unit = {}

    val id get() = debugTargetParameters.uniqueID

    abstract protected fun Panel.editorComponentsRow()

    abstract protected fun validateEditorComponents(): List<ValidationInfo>

    abstract protected fun applyEditorComponents()

    /**
     * Ties validators to the parent's disposable and, whenever the validation results change,
     * passes them all to showDiagnostics; returns the same panel so calls can be chained.
     */
    protected fun DialogPanel.registerDiagnostics(): DialogPanel {
        registerValidators(parentConfigurable.disposable) {
            showDiagnostics(it.values.toList())
        }

        return this
    }

    /**
     * Runs once, on first access to component; the name field is filled from the parameters before
     * the form is built.
     */
    private val lazyComponent = lazy {
        nameField.text = debugTargetParameters.name

        panel {
            row{
                cell(nameField)
                    .label(CLionExecutionBundle.message("debug.targets.configurable.label.name"))
                    .align(Align.FILL)
                    .bindText(
                        { debugTargetParameters.name },
                        { debugTargetParameters.name = it.trim() }
                    )
                    .validationOnInput { nameToCheck ->
                        nameToCheck.text.trim().let {
                            // The trimmed name must be non-empty and unique within the parent, so
                            // "  board " is checked and stored as "board"; the same check runs on
                            // apply.
                            when {
                                it.isEmpty() -> error(CLionExecutionBundle.message("debug.targets.configurable.message.empty.name"))
                                !parentConfigurable.isNameOnlyOne(it) -> error(CLionExecutionBundle.message("debug.targets.configurable.message.name.already.taken", it))
                                else -> null
                            }
                        }
                    }
                    .validationOnApply { nameToCheck ->
                        nameToCheck.text.trim().let {
                            when {
                                it.isEmpty() -> error(CLionExecutionBundle.message("debug.targets.configurable.message.empty.name"))
                                !parentConfigurable.isNameOnlyOne(it) -> error(CLionExecutionBundle.message("debug.targets.configurable.message.name.already.taken", it))
                                else -> null
                            }
                        }
                    }
                    .onChanged { nameChanged(it.text) }
                    .resizableColumn()
                // The cast only runs on click, and the link is enabled only when the parameters
                // implement ExportableToGenericDebugTarget.
                link(CLionExecutionBundle.message("settings.link.label.convert.to.generic")) {
                    parentConfigurable.exportAndAdd(debugTargetParameters as ExportableToGenericDebugTarget)
                }.align(AlignX.RIGHT).enabled(debugTargetParameters is ExportableToGenericDebugTarget).gap(RightGap.SMALL)
                contextHelp(CLionExecutionBundle.message("settings.tooltip.convert.to.generic"))
                    .align(AlignX.RIGHT).enabled(debugTargetParameters is ExportableToGenericDebugTarget)
            }

            row {
                cell(JBScrollPane(editorComponentsPanel()).also {
                    it.border = JBUI.Borders.empty()
                    // A small preferred size keeps the subclass area from dictating the dialog
                    // size; the resizable row and column let it grow, and larger content scrolls.
                    it.preferredSize = Dimension (100, 100)
                }
                ).align(Align.FILL).resizableColumn()
            }.resizableRow()

            row {
                // Both diagnostics widgets start hidden; only showDiagnostics makes them visible.
                cell(diagnosticsLink).align(AlignX.LEFT).visible(false).gap(RightGap.SMALL)
                cell(diagnosticsLabel).align(AlignX.FILL).visible(false).resizableColumn()
            }

        }.also {
            it.registerValidators(parentConfigurable.disposable)

            // Set the initial problem state from editor and panel validation errors
            hasProblems = validateEditorComponents().any { !it.warning }
            // Combined with OR so an error from either the subclass or the panel marks the editor
            // as having problems; warnings alone never do.
            hasProblems = it.validateAll().any { !it.warning } || hasProblems
        }
    }

    private fun editorComponentsPanel(): DialogPanel =
        panel {
            this.editorComponentsRow()
        }

    /**
     * Any use of component, including apply, validate and isModified, forces the lazy build.
     */
    val component: DialogPanel by lazyComponent

    /**
     * Panel bindings are written first, then subclass fields, then the server service is told the
     * targets changed.
     */
    fun apply() {
        component.apply()
        this.applyEditorComponents()

        parentConfigurable.project.service<GdbServerService>().notifyChanges()
    }

    /**
     * Passing null re-runs only the subclass validation; the diagnostics row then reflects at most
     * one message.
     */
    protected fun showDiagnostics(infos: List<ValidationInfo>? = null) {
        val infos = infos ?: validateEditorComponents()

        // Prefer the first error, fall back to the first warning
        val firstError = infos.firstOrNull { !it.warning }
        val firstValidationInfo = firstError ?: infos.firstOrNull()

        // Old listeners are removed so a click never jumps to a component from an earlier result.
        diagnosticsLink.actionListeners.forEach {
            diagnosticsLink.removeActionListener(it)
        }

        // Warnings are shown but clear hasProblems; only an error sets it.
        hasProblems = firstValidationInfo != null && !firstValidationInfo.warning

        diagnosticsLink.isVisible = firstValidationInfo != null
        diagnosticsLabel.isVisible = firstValidationInfo != null

        firstValidationInfo?.run {
            diagnosticsLabel.text = firstValidationInfo.message
            diagnosticsLink.icon = if (firstValidationInfo.warning) AllIcons.General.Warning else AllIcons.General.BalloonError

            firstValidationInfo.component?.run {
                // The component must sit inside a JTabbedPane, because the pair is unwrapped with
                // !!; clicking the link selects that tab and focuses the component.
                val (tabbedPane, theComponent) = getAncestorTabbedPane(firstValidationInfo.component!!)!!

                diagnosticsLink.addActionListener {
                    tabbedPane.selectedComponent = theComponent
                    firstValidationInfo.component?.requestFocusInWindow()
                }

                (firstValidationInfo.component!!.getClientProperty("labeledBy") as? JLabel)?.run {
                    // With tab "Connection" and a label "Port" the link reads "Connection |
                    // Port:"; a label already ending in ":" is used as is.
                    diagnosticsLink.text = "${tabbedPane.getTitleAt(tabbedPane.indexOfComponent(theComponent))} | ${if (text.endsWith(":")) this.text else "${this.text}:"}"
                } ?: run {
                    diagnosticsLink.text = tabbedPane.getTitleAt(tabbedPane.indexOfComponent(theComponent))
                }
            }
        }

        parentConfigurable.updateSelectedNode()
    }

    /**
     * Walks up the parents until one is a JTabbedPane and returns it with the child page that
     * holds the component; null if a non-JComponent parent or the top is reached first.
     */
    private fun getAncestorTabbedPane(component: JComponent): Pair<JTabbedPane, JComponent>? {
        var scannedComponent: JComponent? = component
        while (scannedComponent != null) {
            val parent = scannedComponent.parent
            if (parent is JTabbedPane) {
                return Pair(parent, scannedComponent)
            }
            scannedComponent = parent as? JComponent
        }

        return null
    }

    /**
     * Joins panel and subclass results and throws for the first one with OK disabled, so results
     * built withOKEnabled, such as path checks, never block saving.
     */
    @Throws(ConfigurationException::class)
    fun validate() {
        val infos = component.validateAll().toMutableList()

        infos.addAll(validateEditorComponents())
        infos.firstOrNull { !it.okEnabled }?.let {
            throw ConfigurationException(it.message)
        }
    }

    /**
     * A new item always counts as modified so it gets saved; otherwise only the panel bindings are
     * compared, unless a subclass overrides this.
     */
    open fun isModified() = newItem || component.isModified()

    private val nameField = JBTextField()
    /**
     * Before the panel is built the field has not been filled, so the stored name is returned
     * instead.
     */
    fun currentName() =  if (lazyComponent.isInitialized()) nameField.text.trim() else debugTargetParameters.name

    private val diagnosticsLink = ActionLink()
    private val diagnosticsLabel = JBLabel()
}

/**
 * Startup delay in milliseconds, limited to 0..60000 with a spinner step of 500.
 */
fun Panel.warmupControl(debugTargetParameters: DebugTargetParameters) {
  row {
    spinner(0..60_000, 500)
      .label(CLionExecutionBundle.message("debug.targets.edit.label.startup.delay"))
      .bindIntValue({ debugTargetParameters.warmUpMs }, { debugTargetParameters.warmUpMs = it })
      .gap(RightGap.SMALL)

    label(CLionExecutionBundle.message("debug.targets.edit.label.ms"))
  }.layout(RowLayout.LABEL_ALIGNED)
}

/**
 * The reset command field accepts macros through the filter; the two checkboxes set reset before
 * and after the download independently.
 */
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

/**
 * Offers every DownloadType entry; toNullableProperty adapts the non-null property to the combo
 * box binding.
 */
fun Panel.downloadControl(debugTargetParameters: DebugTargetParametersBase) {
  row {
    comboBox(DownloadType.entries)
      .label(CLionExecutionBundle.message("debug.targets.edit.label.download.executable"))
      .bindItem(debugTargetParameters::downloadType.toNullableProperty()).align(AlignX.FILL)
  }.layout(RowLayout.LABEL_ALIGNED)
}

/**
 * Always shows the value as lowercase hex, so 255 displays as "0xff"; input "0x1A" and "26" both
 * store 26, while "0x", "-1" or text leave the property unchanged and fail validation.
 */
fun Cell<JBTextField>.bindHexUIntText(property: KMutableProperty0<UInt>): Cell<JBTextField> {
  // accepts "0x"-prefixed hex or plain decimal
  fun parseUint(s: String): UInt? = if (s.startsWith("0x", ignoreCase = true))
    s.substring(2).toUIntOrNull(16)
  else
    s.toUIntOrNull()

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

@RequiresBackgroundThread
fun validateExecutablePath(enabled: Boolean, path: String, errorMessageSupplier: Supplier<String>): ValidationInfo? {
  if (!enabled) return null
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
  return ValidationInfo(errorMessageSupplier.get()).withOKEnabled()
}

/**
 * Most entries kept per history key.
 */
const val DEBUG_TARGET_HISTORY_CAPACITY = 10

/**
 * A key with nothing stored yields an empty list.
 */
fun getHistory(key: String): List<String> = PropertiesComponent.getInstance().getList(key) ?: emptyList()
/**
 * Moves the value to the front and drops its older copy, so saving "b" into [a, b, c] gives [b, a,
 * c], then trims to the capacity; blank values are not stored but are still returned.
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
