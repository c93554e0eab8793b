// Stand-in for the host platform's mod command of a choice among members offered to the user in a dialog.
package com.intellij.modcommand

class ModChooseMember : ModCommand
