// Stand-in for the platform data-flow engine's Program: a property delegate building an analysis's statements (assignments of relations).
package com.intellij.rml.dfa.rml.dsl

import com.intellij.rml.dfa.rml.dsl.ast.RmlExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlStatementBlock
import com.intellij.rml.dfa.rml.dsl.ast.RmlVar
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation2
import kotlin.reflect.KProperty

class Program(block: Program.() -> Unit) {
  private val statements = ArrayList<RmlStatementBlock.Assign>()
  private var nextVar = 0

  init { block() }

  private fun newVar() = RmlVar("v${nextVar++}")

  /** [relation](a, b) := body(a, b). */
  fun assign(relation: RmlRelation2<*, *>, body: (RmlVar, RmlVar) -> RmlExpr) {
    val a = newVar()
    val b = newVar()
    statements.add(RmlStatementBlock.Assign(relation, listOf(a, b), body(a, b)))
  }

  /** The conjunction of [left] and [right]. */
  fun times(left: RmlExpr, right: RmlExpr): RmlExpr = RmlExpr.Times(left, right)

  /** body(a, b) for some a and b. */
  fun exist(body: (RmlVar, RmlVar) -> RmlExpr): RmlExpr {
    val a = newVar()
    val b = newVar()
    return RmlExpr.Exist(listOf(a, b), body(a, b))
  }

  operator fun getValue(thisRef: Any?, property: KProperty<*>): RmlStatementBlock = RmlStatementBlock(statements)
}
