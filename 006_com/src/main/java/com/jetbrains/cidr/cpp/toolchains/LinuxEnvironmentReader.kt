/*
 * Reads a Linux environment file on this reader's host machine, passing the parent environment
 * through to CidrEnvironmentUtil.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.jetbrains.cidr.system.CidrEnvironmentUtil
import com.jetbrains.cidr.system.HostMachine

class LinuxEnvironmentReader(hostMachine: HostMachine) : HostMachineAwareEnvironmentReader(hostMachine) {
  override fun readEnvironmentFile(file: String, parentEnvironment: Map<String, String>): Map<String, String> =
    CidrEnvironmentUtil.readLinuxEnvironmentFromFile(file, hostMachine, parentEnvironment)
}
