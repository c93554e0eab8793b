// Stand-in for the host platform's mod command of options of the IDE changed.
package com.intellij.modcommand

class ModUpdateSystemOptions : ModCommand
