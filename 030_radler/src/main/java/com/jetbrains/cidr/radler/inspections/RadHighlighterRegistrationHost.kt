package com.jetbrains.cidr.radler.inspections

import com.jetbrains.ide.model.highlighterRegistration.ColorSettingsPageModel
import com.jetbrains.rdclient.daemon.components.FrontendHighlighterRegistrationHost

/**
 * We disable color highlighters support from ReSharper rider models.
 */
class RadHighlighterRegistrationHost : FrontendHighlighterRegistrationHost() {
  /**
   * Returning false means no color settings page model is ever registered by this host.
   */
  override fun shouldRegister(model: ColorSettingsPageModel): Boolean = false
}
