// Stand-in for the platform data-flow engine's domain V: a variable.
package com.intellij.rml.dfa.analyzes.input

class V(val id: Int)
