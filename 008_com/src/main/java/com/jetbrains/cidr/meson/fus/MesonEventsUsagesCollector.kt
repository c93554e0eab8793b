/*
 * Declares the counter log group "meson.events" and three events registered on it, which other
 * code logs as things happen. The events record the outcome of project resolution as success and
 * cancelled flags, the exit code of a reload, and the compiler selection policy. The collector
 * only exposes the group through getGroup; the events are top-level values.
 */
package com.jetbrains.cidr.meson.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.jetbrains.cidr.meson.settings.MesonProjectSettings

class MesonEventsUsagesCollector : CounterUsagesCollector() {
    override fun getGroup(): EventLogGroup = GROUP

    /**
     * These constants are the values the "exit_code" field of RELOAD_EXIT_CODE can take.
     */
    enum class ExitCode {
        Success,

        /**
         * File is not exists or permissions
         */
        ExecutableNotFound,

        /**
         * Can not execute reload
         */
        ProcessNotStarted,

        /**
         * General reasons
         */
        Failure
    }
}

private val GROUP = EventLogGroup(
        id = "meson.events",
        version = 3
)

val PROJECT_RESOLVED = GROUP.registerEvent(
        "project.resolved",
        EventFields.Boolean("success"),
        EventFields.Boolean("cancelled")
)

val RELOAD_EXIT_CODE = GROUP.registerEvent(
        "reloaded",
        EventFields.Enum<MesonEventsUsagesCollector.ExitCode>("exit_code")
)

/**
 * Both fields take the same enum, so a single event can show that the policy used differs from the
 * one configured in settings.
 */
val COMPILER_POLICY = GROUP.registerEvent(
        "compiler.policy",
        EventFields.Enum<MesonProjectSettings.MesonProfile.CompilerInfoSelection>("configured_policy", "Compiler selection policy for code insight set in settings"),
        EventFields.Enum<MesonProjectSettings.MesonProfile.CompilerInfoSelection>("used_policy", "Compiler selection policy used for code insight"),
)
