package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.GlobalInspectionContext
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.SuggestionSeveritiesProvider
import com.jetbrains.rider.model.FileIssues
import com.jetbrains.rider.model.Issue
import com.jetbrains.rider.model.IssueGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

/**
 * Base of the C/C++ inspections whose findings the language backend computes: a subclass only
 * names its texts, group and default level; the issues come from a backend inspections session.
 */
abstract class RadInspection : LocalInspectionTool() {

  companion object {
    @JvmField
    val SUGGESTION: HighlightDisplayLevel = HighlightDisplayLevel(SuggestionSeveritiesProvider.SUGGESTION_SEVERITY)

    @JvmField
    val HINT: HighlightDisplayLevel = HighlightDisplayLevel(HINT_SEVERITY)

    /** Issues of one offline run, by file path. */
    private val SESSION_ISSUES = Key.create<Map<String, List<Issue>>>("RadInspection.SESSION_ISSUES")

    /**
     * The backend's issues in [file], of every kind (the caller keeps its own); the whole session runs once per global
     * context, for every inspection that asks.
     */
    fun doCheck(file: PsiFile, globalContext: GlobalInspectionContext, shortName: String): List<Issue> {
      val path = file.virtualFile?.path ?: return emptyList()
      val byFile = synchronized(globalContext) {
        globalContext.getUserData(SESSION_ISSUES) ?: run {
          val project = globalContext.project
          runBlocking {
            runBackendSession(project, project.lifetime, emptyList(), IssueGroup.All).toList()
          }.groupBy({ it.filePath }, { it.issues }).mapValues { it.value.flatten() }
            .also { globalContext.putUserData(SESSION_ISSUES, it) }
        }
      }
      return byFile[path].orEmpty()
    }

    /** One problem descriptor per issue that is shown, over the issue's range clipped to the file. */
    fun convertToProblemDescriptors(file: PsiFile, issues: List<Issue>, manager: InspectionManager): List<ProblemDescriptor> {
      val length = file.textLength
      return issues.mapNotNull { issue ->
        val highlightType = RadInspectionUtil.getHighlightType(issue.severity) ?: return@mapNotNull null
        val start = issue.range.startOffset.coerceIn(0, length)
        val range = TextRange(start, issue.range.endOffset.coerceIn(start, length))
        manager.createProblemDescriptor(file, range, issue.message, highlightType, true)
      }
    }

    /** The file issues of a backend inspections session over the files [ids]. */
    fun runBackendSession(project: Project, lifetime: Lifetime, ids: List<Int>, issueGroup: IssueGroup): Flow<FileIssues> =
      flow(RadInspectionCompanionRunBackendSessionClosure4(project, lifetime, ids, issueGroup))
  }
}
