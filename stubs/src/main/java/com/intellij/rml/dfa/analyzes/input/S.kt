// Stand-in for the platform data-flow engine's domain S: a statement.
package com.intellij.rml.dfa.analyzes.input

class S(val id: Int)
