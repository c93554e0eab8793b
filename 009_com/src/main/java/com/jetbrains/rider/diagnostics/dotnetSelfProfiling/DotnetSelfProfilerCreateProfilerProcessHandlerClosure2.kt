package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler

/** The handler of a profiler process started from [commandLine]. */
internal class DotnetSelfProfilerCreateProfilerProcessHandlerClosure2(commandLine: GeneralCommandLine) : OSProcessHandler(commandLine)
