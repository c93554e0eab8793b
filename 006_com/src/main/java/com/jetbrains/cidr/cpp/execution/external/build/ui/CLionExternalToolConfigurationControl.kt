package com.jetbrains.cidr.cpp.execution.external.build.ui

import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalConfiguration
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalConfigurationControl
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalToolConfiguration
import javax.swing.JComponent
import javax.swing.JTextField

/** Edits the external tool that a custom build target's build or clean step runs. */
class CLionExternalToolConfigurationControl : CLionExternalConfigurationControl() {
  override val type: CLionExternalConfiguration.Type get() = CLionExternalToolConfiguration.Type

  override fun getComponent(configuration: CLionExternalConfiguration?, parent: CLionExternalTargetConfigurable,
                            isBuild: Boolean): CLionExternalBuildComponent = ToolComponent(configuration)

  /** The tool's program and arguments; no program means no step. */
  private class ToolComponent(initial: CLionExternalConfiguration?) : CLionExternalBuildComponent {
    private val program = JTextField()
    private val parameters = JTextField()
    private val panel = panel {
      row(CLionExecutionBundle.message("external.tool.program.label")) { cell(program).align(AlignX.FILL) }
      row(CLionExecutionBundle.message("external.tool.arguments.label")) { cell(parameters).align(AlignX.FILL) }
    }

    init {
      setConfiguration(initial)
    }

    override fun getConfiguration(): CLionExternalConfiguration? =
      program.text.trim().takeIf { it.isNotEmpty() }?.let { CLionExternalToolConfiguration(it, parameters.text.trim()) }

    override fun setConfiguration(configuration: CLionExternalConfiguration?) {
      val tool = configuration as CLionExternalToolConfiguration?
      program.text = tool?.program.orEmpty()
      parameters.text = tool?.parameters.orEmpty()
    }

    override fun createComponent(): JComponent = panel

    override fun update() = panel.revalidate()

    override fun validate() {}
  }
}
