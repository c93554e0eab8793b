// Stand-in for the rd protocol model of backend inspection runs: sessions that hand out file issues one file at a
// time, the severities sent to the backend, and the backend's requests to disable or edit an inspection.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.NoWireSerializer

class RunInspectionsModel {
  /** One running session: each call of [next] gives the issues of one more file, null at the end. */
  class InspectionsSession {
    val next: RdCall<Unit, FileIssues?> = RdCall(NoWireSerializer(), NoWireSerializer())
  }

  val runInspections: RdCall<RunInspectionsArgs, InspectionsSession> = RdCall(NoWireSerializer(), NoWireSerializer())
  val changeSeverities: RdCall<List<SeverityInfo>, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
  val disableInspection: RdCall<String, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
  val editInspectionSettings: RdCall<String, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val Solution.runInspectionsModel: RunInspectionsModel get() = extModel(RunInspectionsModel::class.java) { RunInspectionsModel() }
