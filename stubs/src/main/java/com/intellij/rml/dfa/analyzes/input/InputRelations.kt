// Stand-in for the platform data-flow engine's InputRelations: the facts read from the program: the current function and each dereference.
package com.intellij.rml.dfa.analyzes.input

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation1
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation3

object InputRelations {
  val curFunction = RmlRelation1<M>("CurFunction", listOf(M::class))
  val varDereference = RmlRelation3<S, V, O>("VarDereference", listOf(S::class, V::class, O::class))
}
