// Stand-in for the host platform's mod command of ranges highlighted in the editor.
package com.intellij.modcommand

class ModHighlight : ModCommand
