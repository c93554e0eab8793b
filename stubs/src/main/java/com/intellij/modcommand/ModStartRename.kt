// Stand-in for the host platform's mod command of an in-place rename started.
package com.intellij.modcommand

class ModStartRename : ModCommand
