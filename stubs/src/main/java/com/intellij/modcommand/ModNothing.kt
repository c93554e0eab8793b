// Stand-in for the host platform's mod command that changes nothing.
package com.intellij.modcommand

object ModNothing : ModCommand
