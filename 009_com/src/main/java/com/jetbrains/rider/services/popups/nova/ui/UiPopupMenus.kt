/*
 * Shows a wizard popup for a view model at a position computed by a layouter built from the
 * model's layouter source, or shows an error hint in the focused editor when there is nothing to
 * list. If the popup cannot be placed, the model is terminated instead of being left open. That
 * happens for a default project, a missing layout, a missing focus owner, or an exception while
 * showing.
 */
package com.jetbrains.rider.services.popups.nova.ui

import com.intellij.codeInsight.hint.HintManager
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.ui.popup.WizardPopup
import com.jetbrains.rider.services.popups.nova.PopupMenus
import com.jetbrains.rider.services.popups.nova.PopupViewModel
import com.jetbrains.rider.services.popups.nova.layouter.HackPopupLayouter
import com.jetbrains.rider.services.popups.nova.layouter.getLocation
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@ApiStatus.Experimental
open class UiPopupMenus : PopupMenus() {

  override fun showPopup(viewModel: PopupViewModel, popup: WizardPopup) {
    // The view model must carry a layouter source; a null here throws before anything is shown.
    val layouterSource = viewModel.popupLayouterSource!!
    val layouter = layouterSource.createLayouter(viewModel.lifetime)

    // This layouter skips layout computation, and the platform picks the position from the
    // layouter's data context.
    if (layouter is HackPopupLayouter) {
      popup.showInBestPositionFor(layouter.dataContext)
      return
    }

    when {
      layouter.project.isDefault -> viewModel.terminateModel()
      else -> {
        // The popup's preferred size goes to the layouter before its layout is read; a null layout
        // ends the model.
        layouter.size.set(popup.preferredContentSize)
        val layoutResult = layouter.layout.value ?: return viewModel.terminateModel()
        // Prefer the focused component, fall back to the project frame
        val focusOwner =
          WindowManagerEx.getInstanceEx().getFocusedComponent(layouter.project)
          ?: WindowManagerEx.getInstanceEx().findFrameFor(layouter.project)?.component
          ?: return viewModel.terminateModel()

        try {
          popup.show(focusOwner, layoutResult.getLocation().x, layoutResult.getLocation().y, true)
        } catch (t: Throwable) {
          viewModel.terminateModel()
          throw t
        }
      }
    }
  }

  override fun showNoItemsBanner(viewModel: PopupViewModel) {
    // The focus data context resolves asynchronously, so the hint appears only when the callback
    // runs.
    DataManager.getInstance().dataContextFromFocus.doWhenDone { context: DataContext ->
      val editor = CommonDataKeys.EDITOR.getData(context)
      // Without an editor there is no anchor for the hint, so only an error is logged.
      if (editor == null) {
        Logger.getInstance(UiPopupMenus::class.java).error("context is not editor")
        return@doWhenDone
      }

      showErrorHint(editor, viewModel)
    }
  }

  protected fun showErrorHint(editor: Editor, viewModel: PopupViewModel) {
    HintManager.getInstance().showErrorHint(editor, viewModel.noItemsBannerText ?: "No items to show")
  }
}
