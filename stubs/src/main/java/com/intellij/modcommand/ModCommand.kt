// Stand-in for the host platform's mod command: a change an intention or quick fix describes, which an executor then
// carries out.
package com.intellij.modcommand

sealed interface ModCommand {
  companion object {
    @JvmStatic fun nop(): ModCommand = ModNothing

    @JvmStatic fun error(message: String): ModCommand = ModDisplayMessage(message, ModDisplayMessage.MessageKind.ERROR)
  }
}
