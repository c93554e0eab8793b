/*
 * Shows a modal dialog where the user picks a snapshot kind and one of the given processes. The
 * panel binds each combo box to the mutable info and kind properties, so callers read those
 * properties to learn the chosen values.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.comboBox
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfiler
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.ProfiledProcessInfo
import com.jetbrains.rider.settings.RdClientDotnetBundle

import javax.swing.JComponent

class StartDotnetSelfProfilingActionActionPerformedDialogClosure(
    private val processesToProfile: List<ProfiledProcessInfo>,
    project: Project?
) : DialogWrapper(project) {
    /**
     * first() throws on an empty list, so processesToProfile must hold at least one process; the
     * first one is preselected.
     */
    var info: ProfiledProcessInfo? = processesToProfile.first()
    var kind: DotnetSelfProfiler.SnapshotKind? = DotnetSelfProfiler.SnapshotKind.Sampling

    init {
        // DialogWrapper's init() builds the UI through createCenterPanel. It runs after info and
        // kind are initialised, so the bound combo boxes start on those defaults.
        init()
    }

    override fun createCenterPanel(): JComponent {
        return panel {
            row(RdClientDotnetBundle.message("dialog.self.profiling.type")) {
                // Only these three kinds are offered, and Sampling is the default.
                val kinds = listOf(DotnetSelfProfiler.SnapshotKind.Sampling, DotnetSelfProfiler.SnapshotKind.Timeline, DotnetSelfProfiler.SnapshotKind.Memory)
                comboBox(kinds).bindItem(::kind)
            }
            row(RdClientDotnetBundle.message("dialog.self.profiling.process")) {
                comboBox(processesToProfile).bindItem(::info)
            }
        }
    }
}
