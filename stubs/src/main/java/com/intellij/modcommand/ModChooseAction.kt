// Stand-in for the host platform's mod command of a choice among actions offered to the user.
package com.intellij.modcommand

class ModChooseAction : ModCommand
