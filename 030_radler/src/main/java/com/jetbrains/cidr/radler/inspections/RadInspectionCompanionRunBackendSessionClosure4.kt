/*
 * Streams per-file inspection results from the backend into a flow collector. It starts one
 * run-inspections session for the given ids and issue group, then asks that session for its next
 * batch again and again, all under the same lifetime.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.FileIssues
import com.jetbrains.rider.model.IssueGroup
import com.jetbrains.rider.model.RunInspectionsArgs
import com.jetbrains.rider.model.runInspectionsModel
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.flow.FlowCollector

// Emits the file issues of a backend inspections session until the backend returns null.
internal class RadInspectionCompanionRunBackendSessionClosure4(
  private val project: Project,
  private val lifetime: Lifetime,
  private val ids: List<Int>,
  private val issueGroup: IssueGroup,
) : suspend (FlowCollector<FileIssues>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<FileIssues>) {
    val runInspectionsModel = project.solution.runInspectionsModel
    val session = runInspectionsModel.runInspections.startSuspending(lifetime, RunInspectionsArgs(ids, issueGroup))
    while (true) {
      // The elvis break ends the loop at the first null reply. The next request is made only after
      // emit returns, so the collector finishes each batch before another is fetched.
      collector.emit(session.next.startSuspending(lifetime, Unit) ?: break)
    }
  }
}
