// Stand-in for the performance-testing plug-in's CommandProvider: the script commands a plug-in adds, registered under
// the extension point "com.jetbrains.performancePlugin.commandProvider".
package com.jetbrains.performancePlugin

interface CommandProvider {
  /** Script command prefixes (with the leading '%') and how to create each command. */
  val commands: Map<String, CreateCommand>
}
