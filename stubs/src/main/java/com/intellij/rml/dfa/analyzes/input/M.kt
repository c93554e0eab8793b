// Stand-in for the platform data-flow engine's domain M: a function (method).
package com.intellij.rml.dfa.analyzes.input

class M(val id: Int)
