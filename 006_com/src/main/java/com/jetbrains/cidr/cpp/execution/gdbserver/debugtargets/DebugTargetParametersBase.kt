/*
 * Holds the editable settings of a debug target that runs a GDB server: the server's executable,
 * working directory and environment, plus the debugger's connection mode, reset options,
 * environment and working directory. launcher hands this object to DebugTargetLauncher.
 * buildGdbServerRunParameters wraps it in an inner DebugTargetRunParameters view whose getters
 * read the outer fields at each call. jDomClone copies a target by serializing it and reading it
 * back into a new instance. Subclasses must supply gdbServerParameters.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggerKind
import com.jetbrains.cidr.cpp.execution.remote.DebuggerData
import com.jetbrains.cidr.execution.CidrCommandLineState
import com.jetbrains.cidr.execution.CidrLauncher
import org.jdom.Element

abstract class DebugTargetParametersBase : DebugTargetParameters() {

    override val isGdbServerEnabled: Boolean = true

    open var gdbServerExecutable: String = ""
    abstract val gdbServerParameters: String
    var gdbServerWorkingDirectory: String = ""
    var gdbServerEnvironmentFile: String? = null
    /**
     * Exposed through DebugTargetRunParameters.envs as a fresh mutable copy, so changes to that
     * copy never reach this field.
     */
    var gdbServerEnvVariables: Map<String, String> = emptyMap()
    var isGdbServerEnvPassParent: Boolean = true

    /**
     * When true, DebugTargetRemoteCommand expands to "target extended-remote …"; when false, to
     * "target remote …".
     */
    override var gdbConnectionExtendedMode: Boolean = true
    override var gdbUseConnectionCustomScript = false
    override var gdbCustomConnectionScript: String = ""

    var debuggerEnvVars: Map<String, String> = emptyMap()
    var isDebuggerEnvPassParent: Boolean = true
    override var isResetBeforeLoad: Boolean = false
    override var isResetAfterLoad: Boolean = true

    var debuggerWorkingDir: String = ""
    /**
     * Defaults to the bundled GDB debugger kind.
     */
    var debuggerData: DebuggerData = DebuggerData(CLionDebuggerKind.Bundled.GDB)

    override fun launcher(state: CidrCommandLineState, environment: ExecutionEnvironment): CidrLauncher {
        return DebugTargetLauncher(state, environment, this)
    }

    override fun buildGdbServerRunParameters(project: Project): GdbServerProgramRunConfigurationParameters {
        return DebugTargetRunParameters(project)
    }

    // Copies all settings into newInstance by writing and reading them back through JDOM
    protected fun <T : DebugTargetParameters> T.jDomClone(
        newInstance: T,
        newUniqueID: String,
        name: String,
    ): T {
        val element = Element("root")
        // writeExternal puts the settings under this throwaway root element.
        writeExternal(element)
        // Only the first child of root is read back, so writeExternal must have added at least one
        // child element, or this throws.
        newInstance.readExternal(element.children[0] as Element)
        // Id and name are set after reading, so the copy does not keep the source's identity.
        newInstance.uniqueID = newUniqueID
        newInstance.name = name
        return newInstance
    }

    /**
     * Declared as an inner class so its getters read the outer instance's current values instead
     * of a snapshot taken at construction.
     */
    inner class DebugTargetRunParameters(
        val project: Project,
    ) : GdbServerProgramRunConfigurationParameters {
        override val executablePath: String
            get() = gdbServerExecutable

        override val programParameters: String
            get() = gdbServerParameters

        fun setProgramParameters(value: String?) {}

        override val workingDirectory: String
            get() = this@DebugTargetParametersBase.gdbServerWorkingDirectory

        fun setWorkingDirectory(value: String?) {
            throw UnsupportedOperationException()
        }

        override val isPassParentEnvs: Boolean
            get() = this@DebugTargetParametersBase.isGdbServerEnvPassParent

        fun setPassParentEnvs(value: Boolean) {
            throw UnsupportedOperationException()
        }

        override val envs: MutableMap<String, String>
            get() = this@DebugTargetParametersBase.gdbServerEnvVariables.toMutableMap()

        fun setEnvs(value: MutableMap<String, String>) {
            throw UnsupportedOperationException()
        }
    }
}
