// Stand-in for the platform data-flow engine's RmlRelationDeclaration: one relation an analysis declares.
package com.intellij.rml.dfa.rml.dsl.ast

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

data class RmlRelationDeclaration(val relation: RmlRelation)
