package com.jetbrains.rdserver.settings

import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(BackendLanguageAndRegionSettingsListener::class.java)

/** Follows the language and region that the client sets: the backend takes them over. */
class BackendLanguageAndRegionSettingsListener {
  @Volatile var locale: String? = null
    private set
  @Volatile var region: String? = null
    private set

  fun handleChange(locale: String, region: String) {
    logger.info("client language and region: $locale, $region")
    this.locale = locale
    this.region = region
  }
}
