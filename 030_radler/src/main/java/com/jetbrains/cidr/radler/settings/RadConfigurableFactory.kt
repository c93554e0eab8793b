/*
 * Decides which wrapper the code style settings dialog uses for each settings provider. Rider
 * option-page providers get a RiderCodeStyleConfigurableWrapper tied to the provider's pagesId.
 * Every other provider gets the platform default wrapper.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.ConfigurableFactory
import com.intellij.application.options.CodeStyleConfigurableWrapper
import com.intellij.application.options.CodeStyleSchemesConfigurable
import com.intellij.application.options.codeStyle.CodeStyleSchemesModel
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider
import com.jetbrains.rider.settings.RiderCodeStyleConfigurableWrapper
import com.jetbrains.rider.settings.RiderCodeStyleOptionPageProvider

class RadConfigurableFactory : ConfigurableFactory() {
  override fun createCodeStyleConfigurable(provider: CodeStyleSettingsProvider, codeStyleSchemesModel: CodeStyleSchemesModel, owner: CodeStyleSchemesConfigurable): CodeStyleConfigurableWrapper {
    // The Rider wrapper takes the owner before the schemes model, the reverse of the order used by
    // super.
    return when (provider) {
      is RiderCodeStyleOptionPageProvider -> RiderCodeStyleConfigurableWrapper(provider, owner, codeStyleSchemesModel, provider.pagesId)
      else -> super.createCodeStyleConfigurable(provider, codeStyleSchemesModel, owner)
    }
  }
}
