// Stand-in for the platform data-flow engine's RmlStatementBlock: an analysis's statements in order.
package com.intellij.rml.dfa.rml.dsl.ast

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

data class RmlStatementBlock(val statements: List<Assign>) {
  data class Assign(val target: RmlRelation, val vars: List<RmlVar>, val value: RmlExpr)
}
