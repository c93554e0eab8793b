// Stand-in for the host platform's mod command of a live template started.
package com.intellij.modcommand

class ModStartTemplate : ModCommand
