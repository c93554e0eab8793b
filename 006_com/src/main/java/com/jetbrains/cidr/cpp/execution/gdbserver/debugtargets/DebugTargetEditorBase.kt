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

abstract class DebugTargetEditorBase(
    protected val parentConfigurable: NamedDebugTargetConfigurable<out DebugTargetParameters>,
    open val debugTargetParameters: DebugTargetParameters,
    var newItem: Boolean
) {
    /**
     * Signals whether editor has errors.
     */
    internal var hasProblems: Boolean = false

    var nameChanged: (String) -> Unit = {}

    val id get() = debugTargetParameters.uniqueID

    abstract protected fun Panel.editorComponentsRow()

    abstract protected fun validateEditorComponents(): List<ValidationInfo>

    abstract protected fun applyEditorComponents()

    protected fun DialogPanel.registerDiagnostics(): DialogPanel {
        registerValidators(parentConfigurable.disposable) {
            showDiagnostics(it.values.toList())
        }

        return this
    }

    private val lazyComponent = lazy {
        // The field is filled before the panel is built, so its first text is the stored name
        // rather than an empty field.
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
                link(CLionExecutionBundle.message("settings.link.label.convert.to.generic")) {
                    // This cast is only reached when the link is enabled, which happens only for
                    // ExportableToGenericDebugTarget parameters.
                    parentConfigurable.exportAndAdd(debugTargetParameters as ExportableToGenericDebugTarget)
                }.align(AlignX.RIGHT).enabled(debugTargetParameters is ExportableToGenericDebugTarget).gap(RightGap.SMALL)
                contextHelp(CLionExecutionBundle.message("settings.tooltip.convert.to.generic"))
                    .align(AlignX.RIGHT).enabled(debugTargetParameters is ExportableToGenericDebugTarget)
            }

            row {
                cell(JBScrollPane(editorComponentsPanel()).also {
                    it.border = JBUI.Borders.empty()
                    // A small preferred size lets the scroll pane shrink and take its real size
                    // from the resizable row, rather than from the full editor content.
                    it.preferredSize = Dimension (100, 100)
                }
                ).align(Align.FILL).resizableColumn()
            }.resizableRow()

            row {
                cell(diagnosticsLink).align(AlignX.LEFT).visible(false).gap(RightGap.SMALL)
                cell(diagnosticsLabel).align(AlignX.FILL).visible(false).resizableColumn()
            }

        }.also {
            it.registerValidators(parentConfigurable.disposable)

            // Set the initial problem state from editor and panel validation errors
            hasProblems = validateEditorComponents().any { !it.warning }
            // Panel validation is ORed with the editor result so that an error from either side
            // keeps hasProblems true.
            hasProblems = it.validateAll().any { !it.warning } || hasProblems
        }
    }

    private fun editorComponentsPanel(): DialogPanel =
        panel {
            this.editorComponentsRow()
        }

    val component: DialogPanel by lazyComponent

    fun apply() {
        // The panel's bound values, such as the name, are written before the editor components
        // apply their own state.
        component.apply()
        this.applyEditorComponents()

        // Listeners are notified only after both parts have been written, so they see the full new
        // state.
        parentConfigurable.project.service<GdbServerService>().notifyChanges()
    }

    protected fun showDiagnostics(infos: List<ValidationInfo>? = null) {
        // A null argument means the diagnostics are recomputed from the editor components alone.
        val infos = infos ?: validateEditorComponents()

        // Prefer the first error, fall back to the first warning
        val firstError = infos.firstOrNull { !it.warning }
        val firstValidationInfo = firstError ?: infos.firstOrNull()

        // Old listeners are removed first so a click only jumps to the component of the latest
        // message, not to every one shown before.
        diagnosticsLink.actionListeners.forEach {
            diagnosticsLink.removeActionListener(it)
        }

        // Only an error counts as a problem; a list holding nothing but warnings leaves
        // hasProblems false.
        hasProblems = firstValidationInfo != null && !firstValidationInfo.warning

        diagnosticsLink.isVisible = firstValidationInfo != null
        diagnosticsLabel.isVisible = firstValidationInfo != null

        firstValidationInfo?.run {
            diagnosticsLabel.text = firstValidationInfo.message
            diagnosticsLink.icon = if (firstValidationInfo.warning) AllIcons.General.Warning else AllIcons.General.BalloonError

            firstValidationInfo.component?.run {
                // Assumes any component that carries a validation message sits somewhere inside a
                // JTabbedPane; if none is found this throws.
                val (tabbedPane, theComponent) = getAncestorTabbedPane(firstValidationInfo.component!!)!!

                diagnosticsLink.addActionListener {
                    tabbedPane.selectedComponent = theComponent
                    firstValidationInfo.component?.requestFocusInWindow()
                }

                (firstValidationInfo.component!!.getClientProperty("labeledBy") as? JLabel)?.run {
                    // The link text joins the tab title and the field's label, with a trailing
                    // colon added only when the label lacks one, e.g. "General | Port:".
                    diagnosticsLink.text = "${tabbedPane.getTitleAt(tabbedPane.indexOfComponent(theComponent))} | ${if (text.endsWith(":")) this.text else "${this.text}:"}"
                } ?: run {
                    diagnosticsLink.text = tabbedPane.getTitleAt(tabbedPane.indexOfComponent(theComponent))
                }
            }
        }

        // The selected node is refreshed so that it shows the new problem state.
        parentConfigurable.updateSelectedNode()
    }

    /**
     * Walks up the parents and returns the tabbed pane together with its direct child tab holding
     * the component; null if no ancestor is a JTabbedPane.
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

    @Throws(ConfigurationException::class)
    fun validate() {
        // Editor and panel results are merged, and the first entry that disables OK is thrown;
        // warnings that keep OK enabled never block.
        val infos = component.validateAll().toMutableList()

        infos.addAll(validateEditorComponents())
        infos.firstOrNull { !it.okEnabled }?.let {
            throw ConfigurationException(it.message)
        }
    }

    /**
     * A new item counts as modified even before any edit, so it is always saved on apply.
     */
    open fun isModified() = newItem || component.isModified()

    private val nameField = JBTextField()
    /**
     * Before the panel is built, the field has never been filled, so the stored name is returned
     * instead.
     */
    fun currentName() =  if (lazyComponent.isInitialized()) nameField.text.trim() else debugTargetParameters.name

    private val diagnosticsLink = ActionLink()
    private val diagnosticsLabel = JBLabel()
}
