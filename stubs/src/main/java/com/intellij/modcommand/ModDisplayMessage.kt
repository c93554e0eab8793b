// Stand-in for the host platform's mod command that shows a message (an information or an error) to the user.
package com.intellij.modcommand

class ModDisplayMessage(val messageText: String, val kind: MessageKind) : ModCommand {
  enum class MessageKind { INFORMATION, ERROR }
}
