// Stand-in for the platform data-flow engine's RmlVar: a variable of a relation-language expression.
package com.intellij.rml.dfa.rml.dsl.ast

data class RmlVar(val name: String)
