// Stand-in for the host platform's mod command of text put on the clipboard.
package com.intellij.modcommand

class ModCopyToClipboard : ModCommand
