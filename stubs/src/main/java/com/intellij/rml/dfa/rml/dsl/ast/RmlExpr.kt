// Stand-in for the platform data-flow engine's RmlExpr: a relation-language expression: a relation's tuple, a conjunction or an existential.
package com.intellij.rml.dfa.rml.dsl.ast

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

sealed class RmlExpr {
  data class Atom(val relation: RmlRelation, val args: List<RmlVar>) : RmlExpr()
  data class Times(val left: RmlExpr, val right: RmlExpr) : RmlExpr()
  data class Exist(val vars: List<RmlVar>, val body: RmlExpr) : RmlExpr()
}
