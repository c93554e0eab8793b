// Stand-in for the rider popup service: shows the popups that the backend asks for; a frontend overrides how.
package com.jetbrains.rider.services.popups.nova

import com.intellij.ui.popup.WizardPopup

abstract class PopupMenus {
  /** Shows [popup] for [viewModel]. */
  abstract fun showPopup(viewModel: PopupViewModel, popup: WizardPopup)

  /** Tells the user that the popup of [viewModel] has no items. */
  abstract fun showNoItemsBanner(viewModel: PopupViewModel)
}
