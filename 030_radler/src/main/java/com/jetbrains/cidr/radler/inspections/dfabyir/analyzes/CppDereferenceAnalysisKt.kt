/*
 * Declares the two-column relation of O and M that CppDereferenceAnalysis fills and the runner
 * registers with the session.
 */
@file:JvmName("CppDereferenceAnalysisKt")

package com.jetbrains.cidr.radler.inspections.dfabyir.analyzes

import com.intellij.rml.dfa.analyzes.input.M
import com.intellij.rml.dfa.analyzes.input.O
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation2

val cppNullDereferenceLocal = RmlRelation2<O, M>("CppNullDereferenceLocal", listOf(O::class, M::class))
