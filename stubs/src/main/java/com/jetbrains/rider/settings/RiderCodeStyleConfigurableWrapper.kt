// Stand-in for the frontend's code style page that the language backend renders.
package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyleConfigurableWrapper
import com.intellij.application.options.CodeStyleSchemesConfigurable
import com.intellij.application.options.codeStyle.CodeStyleSchemesModel

class RiderCodeStyleConfigurableWrapper(
  provider: RiderCodeStyleOptionPageProvider,
  owner: CodeStyleSchemesConfigurable,
  model: CodeStyleSchemesModel,
  val pagesId: String,
) : CodeStyleConfigurableWrapper(provider, model, owner)
