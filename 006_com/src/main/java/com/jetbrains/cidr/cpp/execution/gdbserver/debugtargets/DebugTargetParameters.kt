/*
 * Defines the shared settings model for a debug target: GDB connection mode, remote string or
 * custom script, download policy, warm-up delay, console and reset behavior. Subclasses supply the
 * values, an editor, a launcher, server run parameters and XML persistence. Identity rests only on
 * uniqueID, so two instances of the same class with different names but equal IDs are equal.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.CommonProgramRunConfigurationParameters
import com.intellij.execution.Executor
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import com.jetbrains.cidr.execution.CidrCommandLineState
import com.jetbrains.cidr.execution.CidrLauncher
import org.jdom.Element
import org.jetbrains.annotations.Nls
import java.util.UUID

abstract class DebugTargetParameters {
  var name: String = ""
  /**
   * Each new instance gets a random UUID string, and equals and hashCode rely on it alone.
   */
  var uniqueID: String = UUID.randomUUID().toString()
  open val isGdbServerEnabled: Boolean get() = true

  @get:Nls
  abstract val groupName: String
  var downloadType = DownloadType.ALWAYS
  abstract val gdbConnectionExtendedMode: Boolean
  abstract val gdbUseConnectionCustomScript: Boolean
  abstract val gdbRemoteString: String
  abstract val gdbCustomConnectionScript: String
  var warmUpMs: Int = 500
  abstract val isConsoleEnabled: Boolean
  abstract val consolePort: Int
  abstract var isResetBeforeLoad: Boolean
  abstract val isResetAfterLoad: Boolean
  open var resetCommand: String = "monitor reset"

  abstract fun collectAdditionalActions(
    state: CommandLineState,
    processHandler: ProcessHandler,
    console: ExecutionConsole,
    actions: MutableList<in AnAction>
  )

  abstract fun clone(name: String, newUniqueID: String): DebugTargetParameters

  abstract fun createEditor(parent: NamedDebugTargetConfigurable, newItem: Boolean): DebugTargetEditorBase

  abstract fun buildGdbServerRunParameters(project: Project): GdbServerProgramRunConfigurationParameters

  /**
   * Does nothing by default; subclasses may append lines to the mutable script list.
   */
  open fun prepareConnectionScript(script: MutableList<String>) { }

  abstract interface GdbServerProgramRunConfigurationParameters : CommonProgramRunConfigurationParameters {
    val executablePath: String
  }

  abstract fun getStartActionText(executor: Executor, configuration: RunConfiguration): String?

  abstract val consoleType: Console

  abstract val fusDebugTargetType: DebugTargetType

  /**
   * The exact runtime classes must match, so a subclass instance never equals a parent-class
   * instance even with the same uniqueID. A null argument yields false through the null-safe
   * javaClass comparison.
   */
  override fun equals(other: Any?) = when {
    this === other -> true
    javaClass != other?.javaClass -> false
    else -> uniqueID == (other as DebugTargetParameters).uniqueID
  }

  /**
   * This stays consistent with equals because both use only uniqueID. Since uniqueID is a var,
   * changing it while the object is a hash key would make it unreachable there.
   */
  override fun hashCode() = uniqueID.hashCode()

  enum class Console {
    UNDETERMINED,
    RTT,
    SEMIHOSTING,
    SWO,
    UART
  }

  abstract fun readExternal(element: Element)
  abstract fun writeExternal(parentElement: Element) : Element

  abstract fun launcher(state: CidrCommandLineState, environment: ExecutionEnvironment): CidrLauncher
}
