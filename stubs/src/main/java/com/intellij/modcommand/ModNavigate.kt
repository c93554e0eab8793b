// Stand-in for the host platform's mod command of a move of the caret to a place.
package com.intellij.modcommand

class ModNavigate : ModCommand
