/*
 * Project settings for a linked CompDB project; the private constructor means instances come only
 * from default(), with new-project defaults, or clone(), via copyTo.
 */
package com.jetbrains.cidr.cpp.compdb.settings

import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings

class CompDBProjectSettings private constructor() : ExternalProjectSettings() {
  override fun clone(): ExternalProjectSettings = CompDBProjectSettings().also { copyTo(it) }

  companion object {
    @JvmStatic
    fun default(): CompDBProjectSettings = CompDBProjectSettings().apply(ExternalProjectSettings::setupNewProjectDefault)
  }
}
