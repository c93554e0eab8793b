/*
 * Message bus topic and callback through which MakefileBuildTargetsManager publishes the merged
 * target list after either source changes.
 */
package com.jetbrains.cidr.cpp.makefile.execution.build

import com.intellij.util.messages.Topic

interface MakefileBuildTargetsManagerListener {
    fun targetsUpdated(targets: List<MakefileBuildTarget>) {}

    companion object {
        @JvmField
        val TOPIC = Topic(MakefileBuildTargetsManagerListener::class.java.simpleName,
                          MakefileBuildTargetsManagerListener::class.java)
    }
}
