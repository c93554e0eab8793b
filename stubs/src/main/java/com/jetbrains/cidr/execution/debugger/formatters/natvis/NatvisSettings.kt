// Stand-in for the debugger engine's NatvisSettings: where natvis files are searched for.
package com.jetbrains.cidr.execution.debugger.formatters.natvis

class NatvisSettings {
  /** Whether the Visual Studio installation's own visualizers are used. */
  var searchInVS: Boolean = true

  companion object {
    private val INSTANCE = NatvisSettings()

    @JvmStatic
    fun getInstance(): NatvisSettings = INSTANCE
  }
}
