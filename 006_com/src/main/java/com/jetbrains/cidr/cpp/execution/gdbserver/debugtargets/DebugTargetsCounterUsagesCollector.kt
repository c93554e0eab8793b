/*
 * Records usage statistics about embedded debug sessions: debug server runs, debugger sessions and
 * firmware uploads are reported as events in one event log group. Each start method builds a
 * ProcessFusData from the project and a list of field values, logs its start event with that list
 * and returns the object. The caller must keep that object and pass it to the matching stop or
 * finish method. That method sends the same fields again, plus the exit code, success flag or
 * elapsed time as the event requires.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.VarargEventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggerKind
import com.jetbrains.cidr.cpp.execution.remote.DebuggerData
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger

internal object DebugTargetsCounterUsagesCollector : CounterUsagesCollector() {
    /**
     * Every event below is registered on this group, which has the id "cidr.debug.servers" and
     * version 1.
     */
    private val GROUP = EventLogGroup("cidr.debug.servers", 1)

    internal enum class CpuType {
        UNDETERMINED, UNDETERMINED_MULTIARCH, SUPPORTED_BY_BUNDLED, RISCV, RISCV32, RISCV64, XTENSA, ARM, AARCH64
    }

    internal enum class DebuggerType {
        BUNDLED_GDB, BUNDLED_LLDB, TOOLCHAIN, CUSTOM;

        companion object {
            /**
             * Gives the debugger category and a guess at the target CPU. The CPU is read only from
             * a GDB executable name, so both LLDB branches report UNDETERMINED. For example, an ad
             * hoc GDB at `/opt/xtensa-esp32-elf-gdb` gives CUSTOM to XTENSA. A toolchain GDB gets
             * its CPU from the toolchain's GDB executable path.
             */
            fun detect(kind: CLionDebuggerKind): Pair<DebuggerType, CpuType> {
                return when(kind) {
                    is CLionDebuggerKind.Bundled.GDB -> BUNDLED_GDB to CpuType.SUPPORTED_BY_BUNDLED
                    is CLionDebuggerKind.Bundled.LLDB -> BUNDLED_LLDB to CpuType.SUPPORTED_BY_BUNDLED
                    is CLionDebuggerKind.Custom.AdHocSpecified ->
                        if (kind.kind == CPPDebugger.Kind.CUSTOM_LLDB) CUSTOM to CpuType.UNDETERMINED
                        else CUSTOM to detectCpuTypeFromGdbName(kind.path)
                    is CLionDebuggerKind.Custom.ToolchainOriginated ->
                        if (kind.cppDebugger.kind.isLLDB) TOOLCHAIN to CpuType.UNDETERMINED
                        else TOOLCHAIN to detectCpuTypeFromGdbName(kind.toolchain.debugger.gdbExecutablePath)
                }
            }

            // More specific names are checked first, e.g. "riscv32" before "riscv"
            private fun detectCpuTypeFromGdbName(path: String?): CpuType = when {
                // A missing path cannot be classified, so the CPU type is UNDETERMINED.
                path == null -> CpuType.UNDETERMINED
                else -> path.shortLowercaseName().let { gdbName ->
                    when {
                        // Only names that contain "gdb" are classified. Any other executable name
                        // gives UNDETERMINED.
                        !gdbName.contains("gdb") -> CpuType.UNDETERMINED
                        // A multiarch build can debug several CPUs, so it is reported on its own
                        // before any single architecture is matched: `gdb-multiarch` gives
                        // UNDETERMINED_MULTIARCH.
                        gdbName.contains("multiarch") -> CpuType.UNDETERMINED_MULTIARCH
                        gdbName.contains("riscv32") -> CpuType.RISCV32
                        gdbName.contains("riscv64") -> CpuType.RISCV64
                        gdbName.contains("riscv") -> CpuType.RISCV
                        gdbName.contains("xtensa") -> CpuType.XTENSA
                        // `arm-none-eabi-gdb` stops here with ARM. A name such as
                        // `aarch64-linux-gdb` has no "arm" in it, so it reaches the next check.
                        gdbName.contains("arm") -> CpuType.ARM
                        gdbName.contains("aarch64") -> CpuType.AARCH64
                        else -> CpuType.UNDETERMINED
                    }
                }
            }
        }
    }

    override fun getGroup(): EventLogGroup = GROUP

    /**
     * The help and validate events carry a single field: the server type that GDBServerType.detect
     * derives from the command line.
     */
    private val DEBUG_TARGET_HELP_RUN = GROUP.registerEvent(
        "help.run", EventFields.Enum<GDBServerType>("gdbserver_type")
    )
    private val DEBUG_TARGET_VALIDATE_RUN = GROUP.registerEvent(
        "validate.run", EventFields.Enum<GDBServerType>("gdbserver_type")
    )

    /**
     * Fields are declared once so that each start event and its matching end event use the same
     * field objects for their shared values.
     */
    private val TYPE = EventFields.Enum<DebugTargetType>("type")
    private val GDB_SERVER_TYPE = EventFields.Enum<GDBServerType>("gdbserver_type")
    private val CONSOLE_TYPE = EventFields.Enum<DebugTargetParameters.Console>("console_type")
    private val GDB_TYPE = EventFields.Enum<DebuggerType>("gdb_type")
    private val CPU_TYPE = EventFields.Enum<CpuType>("cpu_type")
    private val GDB_SERVER_ENABLED = EventFields.Boolean("custom_script_enabled")
    private val CUSTOM_SCRIPT_ENABLED = EventFields.Boolean("custom_script_enabled")
    private val PERSISTENT_SESSION = EventFields.Boolean("persistent_session")
    private val WARMUP_MS = EventFields.Int("warmup_ms")

    private val PROCESS_SUCCESS = EventFields.Boolean("success")
    private val PROCESS_EXIT_CODE = EventFields.Int("exit_code")
    private val PROCESS_ELAPSED_MS = EventFields.Long("elapsed_time")

    /**
     * The stop event repeats these five start fields and adds the elapsed time and the exit code.
     */
    private val DEBUG_TARGET_START: VarargEventId = GROUP.registerVarargEvent(
        "gdbserver.start", "Debug server is started",
        TYPE, GDB_SERVER_TYPE, CONSOLE_TYPE, PERSISTENT_SESSION, WARMUP_MS
    )
    private val DEBUG_TARGET_STOP: VarargEventId = GROUP.registerVarargEvent(
        "gdbserver.stop",
        TYPE, GDB_SERVER_TYPE, CONSOLE_TYPE, PERSISTENT_SESSION, WARMUP_MS, PROCESS_ELAPSED_MS, PROCESS_EXIT_CODE
    )

    /**
     * Debugger and upload events are logged through startDebuggerOrUpload, which fills the same
     * five-field list for both.
     */
    private val DEBUGGER_START: VarargEventId = GROUP.registerVarargEvent(
        "debugger.start", "Debugger is started using non-native debug server",
        TYPE, GDB_TYPE, CPU_TYPE, GDB_SERVER_ENABLED, CUSTOM_SCRIPT_ENABLED
    )
    private val DEBUGGER_FINISHED: VarargEventId = GROUP.registerVarargEvent(
        "debugger.finished",
        TYPE, GDB_TYPE, CPU_TYPE, GDB_SERVER_ENABLED, CUSTOM_SCRIPT_ENABLED, PROCESS_ELAPSED_MS
    )

    private val UPLOAD_START: VarargEventId = GROUP.registerVarargEvent(
        "upload.start",
        TYPE, GDB_TYPE, CPU_TYPE, CUSTOM_SCRIPT_ENABLED
    )
    private val UPLOAD_FINISHED: VarargEventId = GROUP.registerVarargEvent(
        "upload.finished",
        TYPE, GDB_TYPE, CPU_TYPE, CUSTOM_SCRIPT_ENABLED, PROCESS_SUCCESS, PROCESS_EXIT_CODE, PROCESS_ELAPSED_MS
    )

    /**
     * Logged on its own. It holds only whether the MCU console connection succeeded.
     */
    private val CONSOLE_CONNECT = GROUP.registerEvent("mcu.console.connect", EventFields.Boolean("success"))

    fun runValidateGdbServer(project: Project, cmdLine: GeneralCommandLine) {
        DEBUG_TARGET_VALIDATE_RUN.log(project, GDBServerType.detect(cmdLine))
    }

    fun runHelpGdbServer(project: Project, cmdLine: GeneralCommandLine) {
        DEBUG_TARGET_HELP_RUN.log(project, GDBServerType.detect(cmdLine))
    }

    fun startDebugTarget(
        project: Project,
        parameters: DebugTargetParameters,
        gdbServerCommandLine: GeneralCommandLine
    ): ProcessFusData {
        // The list is kept in the returned object so that stopDebugTarget can send the same values
        // again.
        return ProcessFusData(
            project,
            listOf(
                TYPE.with(parameters.fusDebugTargetType),
                GDB_SERVER_TYPE.with(GDBServerType.detect(gdbServerCommandLine)),
                CONSOLE_TYPE.with(parameters.consoleType),
                PERSISTENT_SESSION.with(parameters.gdbConnectionExtendedMode),
                WARMUP_MS.with(parameters.warmUpMs)
            )
        ).also {
            DEBUG_TARGET_START.log(project, it.data)
        }
    }

    fun stopDebugTarget(fusData: ProcessFusData, exitCode: Int) {
        // The stored fields are spread first, then the end-only fields are added. For example,
        // with a startTime of 1000 and a current time of 4500, elapsed_time is 3500.
        DEBUG_TARGET_STOP.log(
            fusData.project, *fusData.data.toTypedArray(),
            PROCESS_ELAPSED_MS.with(System.currentTimeMillis() - fusData.startTime),
            PROCESS_EXIT_CODE.with(exitCode)
        )
    }

    /**
     * The event argument decides whether this logs a debugger start or an upload start. Both build
     * their field values in the same way.
     */
    private fun startDebuggerOrUpload(
        event: VarargEventId,
        project: Project,
        debuggerData: DebuggerData,
        parameters: DebugTargetParameters
    ): ProcessFusData {
        // Both the debugger type and the CPU type come from one detect call on the debugger kind.
        val (debuggerType, cpuType) = DebuggerType.detect(debuggerData.kind)
        return ProcessFusData(
            project,
            listOf(
                TYPE.with(parameters.fusDebugTargetType),
                GDB_TYPE.with(debuggerType),
                CPU_TYPE.with(cpuType),
                GDB_SERVER_ENABLED.with(parameters.isGdbServerEnabled),
                CUSTOM_SCRIPT_ENABLED.with(parameters.gdbUseConnectionCustomScript)
            )
        ).also {
            // The start event is logged before the object goes back to the caller, so its start
            // values match the ones sent later at the end.
            event.log(project, it.data)
        }
    }

    fun startDebugger(
        project: Project,
        debuggerData: DebuggerData,
        parameters: DebugTargetParameters
    ): ProcessFusData {
        // The returned object is meant for stopDebugger.
        return startDebuggerOrUpload(DEBUGGER_START, project, debuggerData, parameters)
    }

    fun startUpload(
        project: Project,
        debuggerData: DebuggerData,
        parameters: DebugTargetParameters
    ): ProcessFusData {
        // The returned object is meant for uploadFinished.
        return startDebuggerOrUpload(UPLOAD_START, project, debuggerData, parameters)
    }

    fun uploadFinished(fusData: ProcessFusData?, success: Boolean, exitCode: Int) {
        // A null means there is nothing to report, so the call returns without logging.
        if (fusData == null) return
        UPLOAD_FINISHED.log(
            fusData.project, *fusData.data.toTypedArray(),
            PROCESS_SUCCESS.with(success),
            PROCESS_EXIT_CODE.with(exitCode),
            PROCESS_ELAPSED_MS.with(System.currentTimeMillis() - fusData.startTime)
        )
    }

    /**
     * The debugger end event adds only the elapsed time to the stored fields. No exit code is
     * sent.
     */
    fun stopDebugger(fusData: ProcessFusData) {
        DEBUGGER_FINISHED.log(
            fusData.project, *fusData.data.toTypedArray(),
            PROCESS_ELAPSED_MS.with(System.currentTimeMillis() - fusData.startTime)
        )
    }

    /**
     * Needs no earlier start call or ProcessFusData.
     */
    fun consoleConnect(project: Project, success: Boolean) {
        CONSOLE_CONNECT.log(project, success)
    }
}

/** The executable's name without folder and extension, in lower case: `/opt/arm-none-eabi-gdb.exe` gives `arm-none-eabi-gdb`. */
private fun String.shortLowercaseName(): String = java.io.File(this).nameWithoutExtension.lowercase()
