package com.jetbrains.rdserver.unattendedHost.customization.splitMode

import com.intellij.icons.AllIcons
import kotlinx.coroutines.flow.FlowCollector
import javax.swing.Icon

internal class SplitIconFlow {
    suspend fun collect(collector: FlowCollector<Icon>) {
        // Nothing is emitted when no action timestamps are available
        EnterMonolithModeAction.actionTimestamps()?.let {
            collector.emit(AllIcons.Modules.Split)
        }
    }
}
