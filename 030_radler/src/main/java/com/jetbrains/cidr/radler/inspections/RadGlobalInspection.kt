/*
 * Runs the shared doCheck for a file under this tool's short name and keeps only issues with no
 * configurable severity. It then converts those issues to problem descriptors and registers each
 * one. The other overrides place the tool under "C/C++" with display names and a description taken
 * from RadBundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeInspection.GlobalInspectionContext
import com.intellij.codeInspection.GlobalSimpleInspectionTool
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptionsProcessor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.inspections.RadInspection.Companion.convertToProblemDescriptors
import com.jetbrains.cidr.radler.inspections.RadInspection.Companion.doCheck
import com.jetbrains.rider.model.Issue

/**
 * Converts [Issue] issues to inspection problems.
 */
class RadGlobalInspection : GlobalSimpleInspectionTool() {
  override fun checkFile(file: PsiFile,
                         manager: InspectionManager,
                         problemsHolder: ProblemsHolder,
                         globalContext: GlobalInspectionContext,
                         problemDescriptionsProcessor: ProblemDescriptionsProcessor) {
    // only issues without a configurable severity are reported here
    val fileIssues = doCheck(file, globalContext, getShortName())
      .filter { it.configurableSeverityId == null }
    // The descriptors are registered one by one on problemsHolder.
    convertToProblemDescriptors(file, fileIssues, manager).forEach { fileProblemDescriptor ->
      problemsHolder.registerProblem(fileProblemDescriptor)
    }
  }

  /**
   * The group path has two levels: the fixed "C/C++" and the name returned by getGroupDisplayName.
   */
  override fun getGroupPath(): Array<String?> =
    arrayOf("C/C++", groupDisplayName)

  override fun getGroupDisplayName(): String =
    RadBundle.message("inspections.group.compilerwarnings")

  override fun getStaticDescription(): String =
    RadBundle.message("inspection.compiler.errors.description")

  override fun getDisplayName(): String = RadBundle.message("inspection.compiler.errors.title")
  /**
   * Returning false tells the platform that checkFile does not need to run inside a read action.
   */
  override fun isReadActionNeeded(): Boolean = false

}
