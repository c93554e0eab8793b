/*
 * Defines the first-pass C++ null-dereference analysis. For the current function m, it records
 * each o that is dereferenced through a variable v at some s, where v is a nullable pointer and
 * the dereference of o is flagged as a potential null dereference. The result goes into
 * cppNullDereferenceLocal, which is declared for the second pass rather than as output.
 */
package com.jetbrains.cidr.radler.inspections.dfabyir.analyzes

import com.intellij.rml.dfa.analyzes.DereferenceExtensionApi
import com.intellij.rml.dfa.analyzes.input.InputRelations
import com.intellij.rml.dfa.analyzes.nullablePointer
import com.intellij.rml.dfa.analyzes.potentialNullDereference
import com.intellij.rml.dfa.rml.dsl.Declarations
import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification
import com.intellij.rml.dfa.rml.dsl.Program
import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.rml.dfa.rml.dsl.ast.RmlStatementBlock

/**
 * Searches for potential null dereferences in C++
 */
class CppDereferenceAnalysis: DereferenceExtensionApi(), DfaAnalysisSpecification {
  val input: List<RmlRelationDeclaration> by Declarations {
    +InputRelations.curFunction
    +InputRelations.varDereference
    +nullablePointer
    +potentialNullDereference
  }

  val output: List<RmlRelationDeclaration> by Declarations {
  }

  val forSecondPass: List<RmlRelationDeclaration> by Declarations {
    +cppNullDereferenceLocal
  }

  val program: RmlStatementBlock by Program {
    // Here exist drops s and v, so each matching (o, m) pair is kept once, however many (s, v)
    // pairs support it.
    assign(cppNullDereferenceLocal) { o, m ->
      times(
        InputRelations.curFunction(m),
        exist { s, v ->
          times(
            times(
              nullablePointer(s, v),
              InputRelations.varDereference(s, v, o)
            ),
            potentialNullDereference(v, o)
          )
        }
      )
    }
  }
}
