package com.jetbrains.rider.command

import com.jetbrains.performancePlugin.CommandProvider
import com.jetbrains.performancePlugin.CreateCommand

/** The performance-script commands of this frontend: waits on the backend's work and measures it. */
class RiderCommandProvider : CommandProvider {
  override val commands: Map<String, CreateCommand>
    get() = mapOf(
      WaitStartupActivitiesCommand.PREFIX to CreateCommand(::WaitStartupActivitiesCommand),
      BackendCompletionFinishedCommand.PREFIX to CreateCommand(::BackendCompletionFinishedCommand),
      CheckFocusedEditorCommand.PREFIX to CreateCommand(::CheckFocusedEditorCommand),
      WaitForFindUsagesResultsCommand.PREFIX to CreateCommand(::WaitForFindUsagesResultsCommand),
      CaptureBackendMemoryMetricsCommand.PREFIX to CreateCommand(::CaptureBackendMemoryMetricsCommand),
      CreateBackendMemorySnapshotCommand.PREFIX to CreateCommand(::CreateBackendMemorySnapshotCommand),
    )
}
