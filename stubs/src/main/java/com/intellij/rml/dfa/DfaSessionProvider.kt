// Stand-in for the platform data-flow engine's DfaSessionProvider: creates analysis sessions. The engine itself is not here: a session's run gives no result.
package com.intellij.rml.dfa

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.rml.dfa.ir.IrProject
import com.intellij.rml.dfa.utils.RMLOptions

class DfaSessionProvider {
  class Session(val description: InterproceduralAnalysisDescription, val project: Project, val options: RMLOptions) {
    fun runDfaForProject(input: IrProject): DfaAnalysisRmlResult? {
      Logger.getInstance(DfaSessionProvider::class.java).info("data-flow engine not available: ${input.functions.size} functions not analysed")
      return null
    }
  }

  fun createSummarySession(description: InterproceduralAnalysisDescription, project: Project, options: RMLOptions): Session =
    Session(description, project, options)

  companion object {
    private val instance = DfaSessionProvider()

    fun getInstance(): DfaSessionProvider = instance
  }
}
