// Stand-in for the platform data-flow engine's domain O: a location (of a dereference) in the program.
package com.intellij.rml.dfa.analyzes.input

class O(val id: Int)
