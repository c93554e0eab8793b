// Stand-in for the host platform's mod command of a web page opened.
package com.intellij.modcommand

class ModOpenUrl : ModCommand
