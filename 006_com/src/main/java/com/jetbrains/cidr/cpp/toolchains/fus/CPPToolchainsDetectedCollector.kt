/*
 * Registers a usage-statistics counter group with one event, "detected", which carries an integer
 * field named "number". Callers log through DETECTED, and getGroup hands the group to the
 * statistics framework.
 */
package com.jetbrains.cidr.cpp.toolchains.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import kotlin.jvm.JvmField

object CPPToolchainsDetectedCollector : CounterUsagesCollector() {
    private val GROUP = EventLogGroup("cpp.toolchains.counter", 1)
    @JvmField val DETECTED: EventId1<Int> = GROUP.registerEvent("detected", EventFields.Int("number"))

    override fun getGroup() = GROUP
}
