/*
 * Runs an interprocedural data-flow analysis over an IR project and adds the C++ null-dereference
 * relation and analysis to the session. computeDFA writes the time and task limits into the
 * caller's options and turns off four consistency checks. It then builds a summary session from
 * those options and returns whatever that session produces for the input.
 */
package com.jetbrains.cidr.radler.inspections.dfabyir

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.rml.dfa.AnalysisOptions
import com.intellij.rml.dfa.AnalysisPass
import com.intellij.rml.dfa.DfaAnalysisRmlResult
import com.intellij.rml.dfa.DfaRegistry
import com.intellij.rml.dfa.DfaSessionProvider
import com.intellij.rml.dfa.InterproceduralAnalysisDescription
import com.intellij.rml.dfa.ir.IrProject
import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation
import com.intellij.rml.dfa.utils.RMLOptions
import com.intellij.rml.dfa.utils.formatDuration
import com.jetbrains.cidr.radler.inspections.dfabyir.analyzes.CppDereferenceAnalysis
import com.jetbrains.cidr.radler.inspections.dfabyir.analyzes.cppNullDereferenceLocal

class DfaByIrInspectionRunner {
  companion object {
    private val LOG = Logger.getInstance(DfaByIrInspectionRunner::class.java)
    private val EXTRA_RELATIONS: List<RmlRelation> = listOf(cppNullDereferenceLocal)
    /**
     * The extra analysis is registered only for Pass1. The relation it hands to the second pass is
     * the one listed in EXTRA_RELATIONS.
     */
    private val EXTRA_ANALYSES: Map<AnalysisPass, List<DfaAnalysisSpecification>> = mapOf(
      AnalysisPass.Pass1 to listOf(CppDereferenceAnalysis())
    )

    fun computeDFA(dfaInput: IrProject, project: Project,
                   timeLimit: Long, perFunctionTimeLimit: Long, maxTasksPerTime: Int, options: RMLOptions):
      DfaAnalysisRmlResult? {

      val start = System.currentTimeMillis()
      // These assignments change the caller's options object itself, so the limits are still set
      // on it after the call returns.
      options[AnalysisOptions.analysisTimeLimitMs] = timeLimit
      options[AnalysisOptions.functionEvaluationTimeLimitMs] = perFunctionTimeLimit
      // A value of -1 means the option's default is used. Any other value, including 0, is passed
      // through unchanged.
      val actualMaxTasksPerTime =
        if (maxTasksPerTime == -1) AnalysisOptions.maxTasksPerTime.defaultValue
        else maxTasksPerTime
      options[AnalysisOptions.maxTasksPerTime] = actualMaxTasksPerTime


      options[AnalysisOptions.enableLogging] = DfaRegistry.isLogEnabled()
      // disable all consistency checks
      options[AnalysisOptions.checkEnvironment] = AnalysisOptions.ConsistencyCheck(AnalysisOptions.CheckMode.Skip)
      options[AnalysisOptions.checkNotInitializedVars] = AnalysisOptions.ConsistencyCheck(AnalysisOptions.CheckMode.Skip)
      options[AnalysisOptions.checkNotInitializedFields] = AnalysisOptions.ConsistencyCheck(AnalysisOptions.CheckMode.Skip)
      options[AnalysisOptions.checkDeadConditions] = AnalysisOptions.ConsistencyCheck(AnalysisOptions.CheckMode.Skip)

      val analysisDescription = InterproceduralAnalysisDescription(
        extraRelations = EXTRA_RELATIONS,
        extraAnalyses = EXTRA_ANALYSES
      )

      val session = DfaSessionProvider.getInstance().createSummarySession(analysisDescription, project, options)
      val results = session.runDfaForProject(dfaInput)
      // The logged time covers both the option setup and the whole run. It is logged at warn
      // level, and only when DFA logging is enabled.
      if (DfaRegistry.isLogEnabled()) LOG.warn("DFA Prime finished in ${formatDuration(System.currentTimeMillis() - start)}; ")
      return results
    }
  }

}
