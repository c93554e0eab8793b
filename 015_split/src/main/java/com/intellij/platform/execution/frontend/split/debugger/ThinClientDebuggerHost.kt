package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.util.registry.Registry

/** How the frontend shows debug sessions of the backend. */
object ThinClientDebuggerHost {
  /** Whether the lightweight ("lux") debugger tool window is used; the registry value is shared with the backend. */
  fun useLuxDebugger(): Boolean = Registry.`is`("rdct.lux.debugger.toolwindow")
}
