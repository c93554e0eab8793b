// Stand-in for the platform data-flow engine's InterproceduralAnalysisDescription: the relations and analyses added to the standard ones.
package com.intellij.rml.dfa

import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

class InterproceduralAnalysisDescription(
  val extraRelations: List<RmlRelation> = emptyList(),
  val extraAnalyses: Map<AnalysisPass, List<DfaAnalysisSpecification>> = emptyMap(),
)
