// Stand-in for the host platform's mod command of a file created.
package com.intellij.modcommand

class ModCreateFile : ModCommand
