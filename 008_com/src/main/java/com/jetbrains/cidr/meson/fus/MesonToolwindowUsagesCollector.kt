/*
 * Counts actions in the Meson tool window. The collector exposes the group "meson.toolwindow",
 * which has one event, "action.called". That event's "type" field holds a ToolwindowAction.
 */
package com.jetbrains.cidr.meson.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

class MesonToolwindowUsagesCollector : CounterUsagesCollector() {
    override fun getGroup(): EventLogGroup = GROUP

    /**
     * These constants are the only values the "type" field of ACTION_CALLED can record.
     */
    enum class ToolwindowAction {
        BUILD,
        CLEAN,
        AUTO_FEATURES,
        BACKEND,
        BUILD_TYPE,
        DEFAULT_LIBRARY,
        OPTIMIZATION_LEVEL,
        WARNING_LEVEL,
        THREAT_WARNINGS_AS_ERRORS,
        CREATE_RELEASE_ARCHIVE,
        INSTALL,
        SUBPROJECTS,
        TEST
    }

}

private val GROUP = EventLogGroup(
        id = "meson.toolwindow",
        version = 1
)

/**
 * Top-level, so code outside this class can log through it directly.
 */
val ACTION_CALLED = GROUP.registerEvent(
        "action.called",
        EventFields.Enum<MesonToolwindowUsagesCollector.ToolwindowAction>("type")
)
