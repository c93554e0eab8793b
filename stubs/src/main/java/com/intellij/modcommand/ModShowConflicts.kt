// Stand-in for the host platform's mod command of conflicts shown in a dialog before the change.
package com.intellij.modcommand

class ModShowConflicts : ModCommand
