/*
 * Static helpers that map backend issue severities to IDE highlight types and act on the project's
 * current inspection profile. One helper opens the settings dialog for a single inspection, and
 * another switches an inspection on or off.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.IssueSeverity

class RadInspectionUtil {
  companion object {
    fun getHighlightType(severity: IssueSeverity): ProblemHighlightType? {
      return when (severity) {
        IssueSeverity.DoNotShow -> null
        // Hint, Suggestion and Info all become INFORMATION, so these three backend levels look the
        // same in the editor. DoNotShow yields null, which means no highlight.
        IssueSeverity.Hint, IssueSeverity.Suggestion, IssueSeverity.Info -> ProblemHighlightType.INFORMATION
        IssueSeverity.Warning -> ProblemHighlightType.WARNING
        IssueSeverity.Error -> ProblemHighlightType.ERROR
      }
    }

    /**
     * Show the "Inspection Settings" dialog.
     */
    fun editInspectionSettings(inspectionId: String, project: Project) {
      // The dialog is queued with invokeLater, so it opens later on the event dispatch thread and
      // not in the caller's thread.
      ApplicationManager.getApplication().invokeLater {
        com.intellij.codeInspection.ex.EditInspectionToolsSettingsAction.editToolSettings(
          project,
          com.intellij.profile.codeInspection.InspectionProjectProfileManager.getInstance(project).currentProfile,
          inspectionId
        )
      }
    }

    fun setInspectionEnabled(inspectionId: String, enabled: Boolean, project: Project) {
      // The profile is read at call time, and the change is written straight into it without
      // showing a dialog.
      val inspectionProfile =
        com.intellij.profile.codeInspection.InspectionProjectProfileManager.getInstance(project).currentProfile
      inspectionProfile.setToolEnabled(inspectionId, enabled, project)
    }
  }
}
