/*
 * Suspending function object that, when invoked, hands the locale and region held by the captured
 * model to the listener's handleChange; the scope argument is not used.
 */
package com.jetbrains.rdserver.settings

import com.jetbrains.rd.ide.model.LocaleAndRegionModel
import kotlinx.coroutines.CoroutineScope

internal class BackendLanguageAndRegionSettingsListenerSubscribeForFrontendChangesClosure1x1(
  private val listener: BackendLanguageAndRegionSettingsListener,
  private val localeAndRegion: LocaleAndRegionModel,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Both values are read from the model when this runs, not when the object is built.
    listener.handleChange(localeAndRegion.locale, localeAndRegion.region)
  }
}
