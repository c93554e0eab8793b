// Stand-in for the host platform's mod command of references updated after a move.
package com.intellij.modcommand

class ModUpdateReferences : ModCommand
