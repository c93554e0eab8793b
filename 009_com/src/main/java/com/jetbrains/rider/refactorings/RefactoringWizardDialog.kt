/*
 * Runs a refactoring wizard as a non-modal IDE dialog whose state lives in a reactive WizardForm
 * model. The init block subscribes to the model's current page and running task. Each new page or
 * task calls the view callbacks that createCenterPanel and createSouthPanel stored, switching
 * between a page view with Back/Next buttons and a progress view. Button clicks, window activation
 * and closing go back to the model through its signals. Ending the interaction lifetime closes the
 * dialog, and disposing the dialog ends that lifetime if it is still alive.
 */
package com.jetbrains.rider.refactorings

import com.intellij.ide.IdeBundle
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.ui.SimpleColoredComponent
import com.intellij.util.application
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.update.MergingUpdateQueue
import com.jetbrains.rd.ui.bindable.views.utils.BeComponents
import com.jetbrains.rd.util.catch
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rider.document.FrontendCommandsHost
import com.jetbrains.rider.model.RdCancelableProgress
import com.jetbrains.rider.model.refactorings.AbstractPage
import com.jetbrains.rider.model.refactorings.RefactoringInteraction
import com.jetbrains.rider.model.refactorings.WizardForm
import com.jetbrains.rider.protocol.getProtocol
import com.jetbrains.rider.refactorings.Pages.IRefactoringPage
import com.jetbrains.rider.ui.dotnetUIStringToIdea

import java.awt.Dimension
import java.awt.Point
import java.awt.event.ActionEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import java.util.ArrayList

import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JProgressBar

/**
 * The dialog and refactoringInteractionDef close each other: the lifetime ending closes the
 * window, and dispose terminates the lifetime if it is still alive.
 */
class RefactoringWizardDialog(private val refactoringInteractionDef: LifetimeDefinition, private var pageFactory: RefactoringPageFactory, interaction: RefactoringInteraction, private val wizardForm: WizardForm, private val project: Project, private val commandsHost:FrontendCommandsHost) :
  DialogWrapper(project, false, IdeModalityType.IDE) {

  /**
   * Pixel bounds that createCenterPanel uses to clamp each page's minimum and preferred sizes.
   */
  companion object {
    const val MINIMUM_DIALOG_SIZE_WHEN_RESIZING = 200
    const val MAX_HEIGHT = 800
    const val LOWER_BOUND_OF_MINIMUM_PANEL_WIDTH = 600
    const val HIGHER_BOUND_OF_MINIMUM_PANEL_WIDTH = 800
    const val ADDITIONAL_HEIGHT_TO_FIT_TWO_LINE_STRING = 5
    const val LOWER_BOUND_OF_PREFERRED_PANEL_WIDTH = 600
    const val HIGHER_BOUND_OF_PREFERRED_PANEL_WIDTH = 1200
  }

  var currentPage: IRefactoringPage? = null

  /**
   * doCancelAction fires this while a task runs; the task subscription passes it on to that task's
   * cancel signal for as long as the task's lifetime lasts.
   */
  var localCancelSignal = Signal<Boolean>()

  /**
   * True from the moment a task appears until its lifetime ends; it keeps Next disabled and makes
   * Cancel ask the task to stop instead of closing the dialog.
   */
  var isRunning = false

  /**
   * createButtons replaces these buttons with action-bound ones, so these first instances only
   * matter until the south panel is built.
   */
  private var nextButton: JButton = JButton(IdeBundle.message("button.next"))

  private var backButton: JButton = JButton(IdeBundle.message("button.back"))

  private var cancelButton: JButton = JButton(IdeBundle.message("button.cancel"))

  val refactoringLog = Logger.getInstance(RefactoringWizardDialog::class.java)

  private val mergingQueue = MergingUpdateQueue("RefactoringsProgressUpdate", 200, true, null)

  /**
   * Set by createCenterPanel and called once for each new page; it stays null until the panels
   * exist.
   */
  private var centerPageView: ((Lifetime, AbstractPage) -> JComponent)? = null

  private var southPageView: ((AbstractPage) -> JComponent)? = null

  private var centerTaskView: ((RdCancelableProgress) -> Unit)? = null

  private var southTaskView: ((Lifetime, RdCancelableProgress) -> Unit)? = null

  /**
   * Only the first page is centered on the parent; later pages keep the dialog's previous center
   * point.
   */
  private var centeredOnce: Boolean = false

  init {
    refactoringLog.debug("refactoring wizard form opened")

    isModal = false

    refactoringLog.debug("refactoring title is set to " + title)

    title = interaction.title.dotnetUIStringToIdea()

    // DialogWrapper.init() builds the center and south panels, which store the view callbacks, so
    // it must run before the subscriptions below can use them.
    init()

    // viewNotNull runs the block for each non-null page with a lifetime that ends when the page is
    // replaced or the interaction ends, so every subscription made inside is dropped along with
    // its page.
    wizardForm.page.viewNotNull(refactoringInteractionDef.lifetime) { lt, page ->
      val oldSize = size

      page.continueEnabled.advise(lt) {
        updateNextAction()
      }

      centerPageView?.invoke(lt, page)
      southPageView?.invoke(page)

      // The first page or task makes the dialog visible; later ones reuse the window that is
      // already open.
      if (!isVisible) {
        show()
      }

      val location = location
      val position = location

      pack()

      updateNextAction()

      // center on first show, otherwise keep the dialog's center point after its size changed
      if (!centeredOnce) {
        centerRelativeToParent()
        centeredOnce = true
      } else {
        val newSize = size
        // Keeps the center fixed and clamps at 0: old 600x400 at (100,100) and new 800x500 give
        // x=100+300-400=0 and y=100+200-250=50.
        setLocation(Point(Math.max(position.x + oldSize.width / 2 - newSize.width / 2, 0), Math.max(position.y + oldSize.height / 2 - newSize.height / 2, 0)))
      }

      // Once the page goes away, its error text is cleared and the buttons are recomputed without
      // its continueEnabled value.
      lt.onTermination {
        setErrorText(null)
        updateNextAction()
      }
    }

    wizardForm.executeTask.viewNotNull(refactoringInteractionDef.lifetime) { lt, task ->
      isRunning = true

      centerTaskView?.invoke(task)
      southTaskView?.invoke(lt, task)

      // Connects the local Cancel button to this task only; the subscription ends with the task's
      // lifetime.
      localCancelSignal.advise(lt) {
        task.cancel.fire()
      }

      if (!isVisible) {
        show()
      }

      updateNextAction()

      // Re-enables Cancel, which doCancelAction disabled after a cancel request.
      lt.onTermination {
        isRunning = false
        cancelAction.isEnabled = true
      }
    }

    val interactionLifetime = refactoringInteractionDef.lifetime
    wizardForm.hasBack.advise(interactionLifetime) {
      backButton.isVisible = it
    }

    // Exit code 1 is DialogWrapper's cancel code; dispose then sees a dead lifetime and does not
    // fire formClosed a second time.
    interactionLifetime.onTermination {
      refactoringLog.debug("refactoring wizard force close")
      close(1)
    }

    // Every time the window is activated, this is reported to the model.
    peer.window.addWindowListener(object : WindowAdapter() {
      override fun windowActivated(e: WindowEvent) {
        wizardForm.activated.fire()
      }
    })
  }

  /**
   * When idle, Cancel closes the dialog normally. While a task runs, it only sends one cancel
   * request and disables itself until the task's lifetime ends.
   */
  override fun doCancelAction() {
    if (!isRunning) {
      super.doCancelAction()
      return
    }
    localCancelSignal.fire(true)
    cancelAction.isEnabled = false
  }

  override fun getPreferredFocusedComponent(): JComponent {
    return currentPage?.focusableComponent ?: nextButton
  }

  override fun createSouthPanel(): JComponent {
    val buttonPanel = createButtons()
    val progressBar = JProgressBar().apply {
      isVisible = false
      border = JBUI.Borders.empty(0, 0, 0, 0)
    }

    val progressLabel = SimpleColoredComponent().apply {
      isVisible = false
      maximumSize = JBUI.size(400, 10000)
    }

    val progressStepLabel = SimpleColoredComponent()

    // The buttons sit at the east, the progress label above, the bar in the center and the step
    // label below.
    val southPanel: JPanel = BeComponents.getNewGridInstance { }.apply {
      add(buttonPanel, "right, center, east")
      add(progressLabel, "north")
      add(progressBar, "growx, pushx, growy 0, dock center, align left, gapright 5")
      add(progressStepLabel, "south, hidemode 0")
    }
    // The preferred size equals the minimum, so pack sizes this row at 500x50.
    southPanel.minimumSize = Dimension(500, 50)
    southPanel.preferredSize = southPanel.minimumSize

    ::southPageView.set { page ->
      progressBar.isVisible = false
      progressLabel.isVisible = false

      // In page mode the progress widgets are hidden and the navigation buttons come back; Back
      // follows hasBack.
      backButton.isVisible = wizardForm.hasBack.hasTrueValue
      nextButton.isVisible = true

      southPanel
    }

    ::southTaskView.set { lt, task ->
      progressBar.isVisible = true
      progressLabel.isVisible = true

      backButton.isVisible = false
      nextButton.isVisible = false

      project.getProtocol().scheduler

      if (!centeredOnce) {
        centerRelativeToParent()
      }

      // The fraction is scaled to percent and truncated: 0.37 becomes 37 and 0.999 becomes 99.
      task.fraction.advise(lt) { pro ->
        progressBar.value = (pro * 100).toInt()

        // Flushing pending UI events lets the bar repaint during long work; it is skipped while
        // write access is held.
        if (!application.isWriteAccessAllowed) IdeEventQueue.getInstance().flushQueue()
      }

      task.text.advise(lt) { text ->
        progressLabel.clear()
        // For the task name "Rename", the text "Updating usages" shows "Rename: Updating usages",
        // and empty text shows just "Rename".
        progressLabel.append(if (text.isEmpty()) task.taskName else task.taskName + ": " + text)
        if (!application.isWriteAccessAllowed) IdeEventQueue.getInstance().flushQueue()
      }

      lt.onTermination {
        progressBar.isVisible = false
        progressLabel.isVisible = false
      }
    }

    return southPanel
  }

  private fun createButtons(): JPanel {
    // Next is the default action, so Enter triggers it; it only fires continueClicked and leaves
    // navigation to the model.
    nextButton = createJButtonForAction(object : AbstractAction() {
      init {
        putValue(Action.NAME, IdeBundle.message("button.next"))
        putValue(DEFAULT_ACTION, true)
      }

      override fun actionPerformed(e: ActionEvent) {
        refactoringLog.debug("refactoring next clicked")
        wizardForm.continueClicked.fire()
      }
    })

    backButton = createJButtonForAction(object : AbstractAction() {
      init {
        putValue(Action.NAME, IdeBundle.message("button.back"))
      }

      override fun actionPerformed(e: ActionEvent) {
        refactoringLog.debug("refactoring prev clicked")
        wizardForm.backClicked.fire()
      }
    })

    backButton.isVisible = wizardForm.hasBack.hasTrueValue
    val buttons = ArrayList<JButton>()
    cancelButton = createJButtonForAction(cancelAction)

    // On Mac the order is Cancel, Back, Next; on other systems it is Back, Next, Cancel.
    if (SystemInfo.isMac) {
      buttons.add(cancelButton)
      buttons.add(backButton)
      buttons.add(nextButton)
    }
    else {
      buttons.add(backButton)
      buttons.add(nextButton)
      buttons.add(cancelButton)
    }

    // Three columns fixed at their preferred widths, one for each button.
    val buttonPanel = BeComponents.getNewGridInstance { it.columnConstraints = "[pref!][pref!][pref!]" }

    for (button in buttons) {
      buttonPanel.add(button, "hidemode 3")
    }

    return buttonPanel
  }

  /**
   * If the user closed the dialog while the interaction was still alive, the model gets formClosed
   * and the lifetime is terminated. Both calls run inside catch so that a failing handler cannot
   * escape dispose.
   */
  override fun dispose() {
    refactoringLog.debug("refactoring wizard disposed")
    super.dispose()

    catch {
      if (refactoringInteractionDef.lifetime.isAlive) {
        wizardForm.formClosed.fire()
        refactoringInteractionDef.terminate()
      }
    }
  }

  private fun updateNextAction() {
    // Next is off while a task runs. Otherwise it follows the page's continueEnabled, which counts
    // as true when there is no page or no value yet. Back also needs Next enabled and hasBack.
    nextButton.isEnabled = if (isRunning) false else wizardForm.page.value?.continueEnabled?.valueOrNull ?: true
    backButton.isEnabled = nextButton.isEnabled && wizardForm.hasBack.hasTrueValue
  }

  override fun createCenterPanel(): JComponent {
    val panel = BeComponents.getNewGridInstance {
      it.rowConstraints = "[fill]"
    }
    panel.minimumSize = Dimension(500, 70)

    ::centerPageView.set { lifetime, page ->
      lifetime.onTermination {
        // The panel is emptied when the page's lifetime ends, so the next page starts from a blank
        // panel.
        panel.removeAll()
      }

      currentPage = pageFactory.createPage(lifetime, page, project)


      currentPage!!.let { currentPage ->
        val currentPageComponent = currentPage.component
        // Before the page is added, its height is capped at 200 and its width clamped to 600..800;
        // a minimum width of 450 becomes 600, and 950 becomes 800.
        val currentPageHeightBeforeAdd = Math.min(currentPageComponent.minimumSize.height, MINIMUM_DIALOG_SIZE_WHEN_RESIZING)
        val currentPageWidthBeforeAdd = Math.min(HIGHER_BOUND_OF_MINIMUM_PANEL_WIDTH, Math.max(currentPageComponent.minimumSize.width, LOWER_BOUND_OF_MINIMUM_PANEL_WIDTH))

        // limit the panel's minimum size before the page is added
        panel.minimumSize = JBUI.size(currentPageWidthBeforeAdd, currentPageHeightBeforeAdd)
        panel.add(currentPageComponent, "grow, push, span")

        // clamp the page's minimum and preferred sizes to the dialog bounds
        val currentPageMinimumSize = currentPageComponent.minimumSize
        val currentPagePreferredSize = currentPageComponent.preferredSize
        val currentPageMinimumSizeWidth = Math.min(HIGHER_BOUND_OF_MINIMUM_PANEL_WIDTH, Math.max(currentPageMinimumSize.width, LOWER_BOUND_OF_MINIMUM_PANEL_WIDTH))
        // The minimum height gets 5 extra pixels, capped at 800. Preferred sizes are clamped the
        // same way, so 1500x900 becomes 1200x800.
        val currentPageMinimumSizeHeight = Math.min(currentPageMinimumSize.height + ADDITIONAL_HEIGHT_TO_FIT_TWO_LINE_STRING, MAX_HEIGHT)
        val currentPagePreferredSizeWidth = Math.min(HIGHER_BOUND_OF_PREFERRED_PANEL_WIDTH, Math.max(currentPagePreferredSize.width, LOWER_BOUND_OF_PREFERRED_PANEL_WIDTH))
        val currentPagePreferredSizeHeight = Math.min(currentPagePreferredSize.height, MAX_HEIGHT)
        currentPageComponent.minimumSize = Dimension(currentPageMinimumSizeWidth, currentPageMinimumSizeHeight)

        currentPageComponent.preferredSize = Dimension(currentPagePreferredSizeWidth, currentPagePreferredSizeHeight)

        // Shows the page area again after the task view hid it.
        panel.isVisible = true
        panel.parent.isVisible = true

        updateNextAction()

        // Focus goes to the page's own component if it has one, otherwise to Next when it is
        // enabled, else to Cancel.
        IdeFocusManager.getGlobalInstance().requestFocus(currentPage.focusableComponent ?: (if (nextButton.isEnabled) nextButton else cancelButton), false)
        pack()
      }

      panel
    }

    ::centerTaskView.set {
      // While a task runs, the page area and its parent are hidden so only the south progress row
      // is left.
      panel.isVisible = false
      panel.parent.isVisible = false
    }

    return panel
  }
}
