package com.jetbrains.cidr.cpp.toolchains

import com.jetbrains.cidr.system.HostMachine

/** An environment reader that reads files on [hostMachine]. */
abstract class HostMachineAwareEnvironmentReader(val hostMachine: HostMachine) : EnvironmentReader {
  override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass &&
                                              (other as HostMachineAwareEnvironmentReader).hostMachine == hostMachine

  override fun hashCode(): Int = javaClass.hashCode() * 31 + hostMachine.hashCode()
}
