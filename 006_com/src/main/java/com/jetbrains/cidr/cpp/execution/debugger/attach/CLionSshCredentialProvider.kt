package com.jetbrains.cidr.cpp.execution.debugger.attach

import com.intellij.remote.RemoteCredentials
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains

/** Tells which SSH machine a remote toolchain works on, so that its debugger is offered for that machine's processes. */
object CLionSshCredentialProvider {
  /** The SSH credentials of [toolchain]'s host; null for a toolchain that is not remote. */
  @JvmStatic
  fun getRemoteCredentials(toolchain: CPPToolchains.Toolchain): RemoteCredentials? =
    if (toolchain.toolSetKind == CPPToolSet.Kind.SSH) toolchain.hostData?.sshConfig else null
}
