/*
 * Sends the debug adapter's initialize request with fixed client and adapter identifiers, suspends
 * until the reply arrives, and stores the returned capabilities on the process.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.util.io.await
import org.eclipse.lsp4j.debug.InitializeRequestArguments

internal class CMakeDapDebugProcessConnectClosure2(
  private val process: CMakeDapDebugProcess,
) : suspend () -> Unit {
  override suspend fun invoke() {
    process.myCapabilities = process.myServer.initialize(
      InitializeRequestArguments().also {
        it.clientID = "clion"
        it.clientName = "clion"
        it.adapterID = "cmake"
        it.pathFormat = "path"
      }
    ).await()
  }
}
