// Stand-in for the host platform's mod command that replaces the text of a file.
package com.intellij.modcommand

import com.intellij.openapi.vfs.VirtualFile

class ModUpdateFileText(val file: VirtualFile, val oldText: String, val newText: String) : ModCommand
