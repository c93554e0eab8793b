// Stand-in for the host platform's session usage statistics: events are written to the log, nothing is sent.
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.codeWithMe.model.RdUserModel

class CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    private val log = Logger.getInstance(CodeWithMeLifecycleUsagesCollector::class.java)

    fun onCircleLeftClickStart(user: RdUserModel) = log.info("circle left click, start following ${user.name}")

    fun onCircleLeftClickStop(user: RdUserModel) = log.info("circle left click, stop following ${user.name}")

    fun onCircleRightClick(user: RdUserModel) = log.info("circle right click on ${user.name}")
  }
}
