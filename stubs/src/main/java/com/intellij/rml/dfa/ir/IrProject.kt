// Stand-in for the platform data-flow engine's IrProject: the program in the engine's intermediate form, by function name.
package com.intellij.rml.dfa.ir

class IrProject(val functions: List<String> = emptyList())
