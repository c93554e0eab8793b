/*
 * Lists the processes of a WSL distribution by delegating to WslAttachHost; if the distribution
 * behind the toolchain cannot be resolved, it throws an ExecutionException that names the
 * distribution.
 */
package com.jetbrains.cidr.cpp.toolchains.wsl

import com.intellij.execution.ExecutionException
import com.intellij.execution.process.ProcessInfo
import com.intellij.xdebugger.attach.WslAttachHost
import com.jetbrains.cidr.CidrUtilsExecutionBundle
import com.jetbrains.cidr.toolchains.wsl.CidrWSLDistribution
import com.jetbrains.cidr.toolchains.wsl.CidrWSLHost

internal class CLionWSLHost(wslDistribution: CidrWSLDistribution) : CidrWSLHost(wslDistribution) {
  override fun getProcessList(): MutableList<ProcessInfo> {
    return WslAttachHost(myWSL.wslDistribution
                         ?: throw ExecutionException(
                           CidrUtilsExecutionBundle.message("wsl.toolchain.not.found", myWSL.wslDistributionName),
                         )).processList
  }
}
