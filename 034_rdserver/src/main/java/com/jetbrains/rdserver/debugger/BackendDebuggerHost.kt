package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.registry.Registry

/** Serves the debugger to clients: as a streamed (Lux) Swing debugger where the registry asks for it, else as a view model. */
object BackendDebuggerHost {
  fun useLuxDebugger(session: ClientAppSession): Boolean = Registry.`is`("rdserver.debugger.lux", false)
}
