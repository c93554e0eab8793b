/*
 * Keeps the backend's severity table for the plugin's inspections in step with the IDE inspection
 * profile. The sync builds one SeverityInfo for each inspection class the tool provider lists that
 * has a short name, and maps each IDE severity through getSeverity. It then adds the three typo
 * inspections as DoNotShow and sends the whole list through runInspectionsModel. The sync runs
 * when the protocol extension is created, and again whenever the project's current profile
 * changes. The extension listener also routes the backend's disable and edit-settings requests to
 * RadInspectionUtil.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeInspection.InspectionProfile
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.profile.ProfileChangeAdapter
import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import com.jetbrains.cidr.lang.inspections.OCInspectionUtil
import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.SuggestionSeveritiesProvider
import com.jetbrains.rider.model.IssueSeverity
import com.jetbrains.rider.model.RunInspectionsModel
import com.jetbrains.rider.model.SeverityInfo
import com.jetbrains.rider.model.runInspectionsModel
import com.jetbrains.rider.projectView.solution
import kotlin.jvm.JvmStatic

@Service(Service.Level.PROJECT)
class RadInspectionsHost(private val project: Project) : LifetimedService() {

  companion object {
    @JvmStatic
    fun getInstance(project: Project): RadInspectionsHost = project.service()
  }

  fun syncInspectionSeverities(
    inspectionProfile: InspectionProfile? = null
  ): IRdTask<Unit> {
    // The default project is skipped: an already completed task is returned and no severities are
    // sent.
    if (project.isDefault) {
      return RdTask.fromResult(Unit)
    }

    val radInspectionsToolProvider = RadInspectionsToolProvider()
    val result = mutableListOf<SeverityInfo>()

    for (toolClass in radInspectionsToolProvider.inspectionClasses) {
      // Inspection classes with no short name are left out of the list.
      OCInspectionUtil.getInspectionShortName(toolClass)?.let { inspectionName ->
        result.add(SeverityInfo(inspectionName, getSeverity(inspectionName, project, inspectionProfile)))
      }
    }

    // The typo inspections are always sent as DoNotShow, whatever the profile says about them.
    myBackendTypoInspections.forEach { inspectionName ->
      result.add(SeverityInfo(inspectionName, IssueSeverity.DoNotShow))
    }

    val model = project.solution.runInspectionsModel
    // The task is started under serviceLifetime, so it is tied to this service's lifetime.
    return model.changeSeverities.start(serviceLifetime, result)
  }

  private fun getSeverity(
    inspectionName: String,
    project: Project,
    inspectionProfile: InspectionProfile? = null
  ): IssueSeverity {
    // When no severity is found, the result is DoNotShow before the mapping below is reached.
    val ideaSeverity =
      OCInspectionUtil.getHighlightSeverity(
        inspectionName,
        inspectionProfile,
        null,
        project,
        null
      ) ?: return IssueSeverity.DoNotShow

    // For example, WEAK_WARNING maps to Suggestion, the same level as SUGGESTION_SEVERITY, and
    // GENERIC_SERVER_ERROR_OR_WARNING is treated as a plain Warning.
    return when (ideaSeverity) {
      HighlightSeverity.INFORMATION -> IssueSeverity.Info
      HighlightSeverity.WARNING, HighlightSeverity.GENERIC_SERVER_ERROR_OR_WARNING -> IssueSeverity.Warning
      HighlightSeverity.WEAK_WARNING -> IssueSeverity.Suggestion
      HighlightSeverity.ERROR -> IssueSeverity.Error
      HINT_SEVERITY -> IssueSeverity.Hint
      SuggestionSeveritiesProvider.SUGGESTION_SEVERITY -> IssueSeverity.Suggestion
      else -> {
        LOG.warn("Unknown IDEA severity: " + ideaSeverity.name)
        IssueSeverity.DoNotShow
      }
    }
  }

  class RadProfileChangeListener(private val project: Project): ProfileChangeAdapter {

    override fun profileChanged(profile: InspectionProfile) {
      val inspectionProfileManager = InspectionProjectProfileManager.getInstance(project)

      // Only a change to the profile now in use starts a sync, and edits to other profiles are
      // ignored. The sync is then called without a profile argument.
      if (inspectionProfileManager.currentProfile == profile) {
        getInstance(project).syncInspectionSeverities()
      }
    }
  }

  class RadInspectionExtListener : SolutionExtListener<RunInspectionsModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RunInspectionsModel) {
      with(model) {
        // Backend requests to disable an inspection or open its settings are handled by
        // RadInspectionUtil with the session's project.
        disableInspection.set(null, null) { inspectionId ->
          RadInspectionUtil.setInspectionEnabled(inspectionId, false, session.project)
        }
        editInspectionSettings.set(null, null) { inspectionId ->
          RadInspectionUtil.editInspectionSettings(inspectionId, session.project)
        }
      }

      // Sends the first severities as soon as the model exists, before any profile change has
      // happened.
      getInstance(session.project).syncInspectionSeverities()
    }
  }
}

private val LOG = logger<RadInspectionsHost>()

/**
 * Short names of the typo inspections that every sync marks as DoNotShow.
 */
private val myBackendTypoInspections: List<String> = listOf(
  "StringLiteralTypo",
  "CommentTypo",
  "IdentifierTypo"
)
