// Stand-in for the platform data-flow engine's null-dereference relations: pointers that may be null at a statement, and dereferences that may hit one.
package com.intellij.rml.dfa.analyzes

import com.intellij.rml.dfa.analyzes.input.O
import com.intellij.rml.dfa.analyzes.input.S
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation2

/** Variable V may hold null at statement S. */
val nullablePointer = RmlRelation2<S, V>("NullablePointer", listOf(S::class, V::class))

/** Dereferencing V at O may dereference null. */
val potentialNullDereference = RmlRelation2<V, O>("PotentialNullDereference", listOf(V::class, O::class))
