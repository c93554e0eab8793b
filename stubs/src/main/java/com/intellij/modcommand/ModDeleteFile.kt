// Stand-in for the host platform's mod command of a file deleted.
package com.intellij.modcommand

class ModDeleteFile : ModCommand
