// Stand-in for the rider popup model: a popup that the backend asks to show, with its layout and its lifetime.
package com.jetbrains.rider.services.popups.nova

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.services.popups.nova.layouter.PopupLayouterSource

open class PopupViewModel(
  val popupLayouterSource: PopupLayouterSource?,
  val noItemsBannerText: String? = null,
  parentLifetime: Lifetime = Lifetime.Eternal,
) {
  private val definition = LifetimeDefinition(parentLifetime)
  val lifetime: Lifetime get() = definition

  /** Ends the popup's model, and with it everything bound to its lifetime. */
  fun terminateModel() = definition.terminate()
}
