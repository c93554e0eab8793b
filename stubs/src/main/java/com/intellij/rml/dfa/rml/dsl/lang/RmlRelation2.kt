// Stand-in for the platform data-flow engine's RmlRelation2: a relation of 2 domain(s); applied to variables it gives their tuple as an expression.
package com.intellij.rml.dfa.rml.dsl.lang

import com.intellij.rml.dfa.rml.dsl.ast.RmlExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlVar
import kotlin.reflect.KClass

class RmlRelation2<A, B>(name: String, domains: List<KClass<*>>) : RmlRelation(name, domains) {
  operator fun invoke(a: RmlVar, b: RmlVar): RmlExpr = RmlExpr.Atom(this, listOf(a, b))
}
