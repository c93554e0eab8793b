/*
 * Provides a Swing settings panel for editing the list of C++ toolchains. A list of ToolchainPanel
 * editors sits on the left of a splitter, with a toolbar to add (by tool set kind), remove and
 * copy entries, and the right side shows either the selected editor or a placeholder with add
 * links. reset rebuilds the editors from a CPPToolchains instance. apply writes the editors back
 * by index inside a write action and then publishes renames and an applied event on the
 * application message bus. Tool set installations are loaded in a background coroutine during
 * construction, and checks can be rerun when the application is reactivated.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.icons.AllIcons
import com.intellij.ide.IdeBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbarPosition
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.actionSystem.toolbarLayout.ToolbarLayoutStrategy
import com.intellij.openapi.application.ApplicationActivationListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.ui.Splitter
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Pair
import com.intellij.openapi.wm.IdeFrame
import com.intellij.platform.util.coroutines.sync.OverflowSemaphore
import com.intellij.ui.AnActionButton
import com.intellij.ui.CommonActionsPanel
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.JBSplitter
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.SideBorder
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StatusText
import com.intellij.util.ui.showingScope
import com.jetbrains.cidr.FileName
import com.jetbrains.cidr.cpp.CPPSettingsUtil
import com.jetbrains.cidr.cpp.DetailsEditorHelper
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.cpp.toolchains.ui.ToolchainPanel
import com.jetbrains.cidr.system.HostData
import com.jetbrains.cidr.toolchains.OSType
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Font
import javax.swing.JPanel
import javax.swing.ListSelectionModel
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow

/**
 * Registers itself under parentDisposable at construction; preselectedToolchain is handed to
 * DetailsEditorHelper as the initial selection.
 */
class CPPToolchainsPanel(parentDisposable: Disposable, preselectedToolchain: Int) : JPanel(BorderLayout()), Disposable {

  /**
   * Set by appDeactivated and consumed by appActivated, so checks rerun at most once per
   * deactivation.
   */
  private var myAutoRecheck: Boolean = false
  private var myDeactivatedTime: Long = 0
  /**
   * Guard read by fireToolchainsChanged; only true while updateToolchainListDoNotFire refreshes a
   * single row.
   */
  private var myDoNotFireToolchainsChanged = false

  internal lateinit var mySplitter: JBSplitter
  internal lateinit var myToolchainList: JBList<ToolchainPanel>
  /**
   * Row order is the toolchain order, and row 0 is shown as the default when there is more than
   * one row.
   */
  internal val myToolchainListModel = ListModelWithDnD<ToolchainPanel>()
  private lateinit var myToolchainEditorHelper: DetailsEditorHelper
  internal val myEmptyToolchainEditor: JPanel

  /**
   * Both values are passed into each ToolchainPanel when it is created, so editors created before
   * they are assigned receive null.
   */
  internal var myToolSetInstallations: ToolSetInstallations? = null
  internal var mySystemGdbFromPath: FileName? = null

  /**
   * Assigned last in init, after the list and model it uses exist; every editor created by
   * addToolchain and reset gets it.
   */
  private val toolchainNameChangeListener: (ToolchainPanel) -> Unit

  init {
    Disposer.register(parentDisposable, this)

    mySplitter = OnePixelSplitter(false, 0.2f)
    // The key under which the splitter stores its proportion, so the divider position is kept
    // between openings.
    mySplitter.splitterProportionKey = "CPPToolchains.toolchains"
    mySplitter.setLackOfSpaceStrategy(Splitter.LackOfSpaceStrategy.HONOR_THE_FIRST_MIN_SIZE)
    add(mySplitter)

    myToolchainList = JBList<ToolchainPanel>(myToolchainListModel)
    // The helper wraps list mutations in restoreSelectionAfter and starts at the preselected
    // index.
    myToolchainEditorHelper = DetailsEditorHelper(myToolchainList, myToolchainListModel, preselectedToolchain)
    myToolchainList.emptyText.text = ToolchainsBundle.message("cpp.toolchains.empty")
    myToolchainList.selectionMode = ListSelectionModel.SINGLE_SELECTION
    // Row 0 is labelled bold as the default only when the list has more than one row. For example,
    // with rows "MinGW" and "WSL", row 0 reads "MinGW" plus the default label. If row 0's name
    // already equals the default name (ignoring case), the suffix is skipped but the bold font
    // stays.
    myToolchainList.cellRenderer = SimpleListCellRenderer.create { label, value, index ->
      var toolchainText = value.effectiveToolchainName
      if (index == 0 && myToolchainList.model.size > 1) {
        if (!CPPToolchains.Toolchain.getDefault().equals(toolchainText, ignoreCase = true)) {
          toolchainText += " " + ToolchainsBundle.message("label.default")
        }
        label.font = getFont().deriveFont(Font.BOLD)
      }
      label.text = toolchainText
      label.icon = value.toolSetIcon
    }

    myEmptyToolchainEditor = JBPanelWithEmptyText()
    myEmptyToolchainEditor.emptyText.text = ToolchainsBundle.message("cpp.toolchains.empty.description")
    // The placeholder lists one link per tool set kind supported on this OS. With three kinds A, B
    // and C, the secondary text becomes " A", ", B", ", C". Each link creates a template toolchain
    // of that kind and adds it as new.
    val supportedToolSets = CPPToolSet.Kind.getSupportedOn(osType)
    if (supportedToolSets.isNotEmpty()) {
      myEmptyToolchainEditor.emptyText.appendSecondaryText(ToolchainsBundle.message("status.text.you.can.add.new.toolchains"),
                                                           StatusText.DEFAULT_ATTRIBUTES, null)

      for (eachIndex in supportedToolSets.indices) {
        val eachToolSetKind = supportedToolSets[eachIndex]
        if (eachIndex > 0) {
          myEmptyToolchainEditor.emptyText.appendSecondaryText(",", StatusText.DEFAULT_ATTRIBUTES, null)
        }
        myEmptyToolchainEditor.emptyText.appendSecondaryText(" ", StatusText.DEFAULT_ATTRIBUTES, null)
        myEmptyToolchainEditor.emptyText.appendSecondaryText(eachToolSetKind.displayName,
                                                             SimpleTextAttributes.LINK_ATTRIBUTES) {
          val toolchain = createTemplateToolchain()
          toolchain.toolSetKind = eachToolSetKind
          addToolchain(toolchain, true)
        }
      }
    }

    // A one-permit semaphore with DROP_OLDEST overflow, shared by every selection event's update
    // block.
    val updateSelectedToolchainSemaphore = OverflowSemaphore(1, BufferOverflow.DROP_OLDEST)
    myToolchainList.addListSelectionListener { e ->
      if (e.valueIsAdjusting) {
        return@addListSelectionListener
      }

      showingScope("updateSelectedToolchain",
                   block = CPPToolchainsPanelClosure3x1(updateSelectedToolchainSemaphore, this@CPPToolchainsPanel))
    }

    val addActionGroup = ToolchainActionGroup()
    CPPToolSet.Kind.getSupportedOn(OSType.getCurrent()).forEach { kind ->
      addActionGroup.add(AddToolchainAction(this, kind))
    }
    // Shows the add-by-kind popup at the button's preferred point; the !! throws if the decorator
    // supplies no point.
    val addAction: (AnActionButton) -> Unit = { e ->
      val menu = ActionManager.getInstance().createActionPopupMenu("Toolchains.Add.Popup", addActionGroup)
      val preferredPopupPoint = e.preferredPopupPoint!!
      menu.component.show(preferredPopupPoint.component, preferredPopupPoint.point.x, preferredPopupPoint.point.y)
    }
    val removeAction = { myToolchainEditorHelper.restoreSelectionAfter { removeToolchainEditors(myToolchainList.selectedIndex, myToolchainList.selectedIndex) } }
    // The new toolchain receives the selected editor's values. Its HostData is then rebuilt from
    // the copied sshConfig and its docker handler is replaced by copyToNewToolchain.
    // newToolchain=false keeps the copied name, which addToolchain then makes unique.
    val copyAction = {
      val selectedToolchainPanel = selectedToolchainPanel
      if (selectedToolchainPanel != null) {
        val newToolchain = createTemplateToolchain()
        selectedToolchainPanel.apply(newToolchain)
        newToolchain.hostData?.let { newToolchain.hostData = HostData(it.sshConfig) }
        newToolchain.dockerSettingsHandler?.let { newToolchain.dockerSettingsHandler = it.copyToNewToolchain() }
        addToolchain(newToolchain, false)
      }
    }
    val copyButton = CPPToolchainsPanelCopyButtonClosure(this@CPPToolchainsPanel, copyAction, IdeBundle.message("button.copy"),
                                                         AllIcons.Actions.Copy)
    val toolbarDecorator = ToolbarDecorator.createDecorator(myToolchainList)
      .setToolbarPosition(ActionToolbarPosition.TOP)
      .setPanelBorder(JBUI.Borders.empty())
      .setScrollPaneBorder(IdeBorderFactory.createBorder(SideBorder.LEFT or SideBorder.TOP or SideBorder.BOTTOM))
      .setAddAction(addAction)
      .setRemoveAction { removeAction() }
      .addExtraAction(copyButton)
      .setMinimumSize(myToolchainList.preferredSize)
      .setButtonComparator(CommonActionsPanel.Buttons.ADD.text, CommonActionsPanel.Buttons.REMOVE.text, copyButton.templatePresentation.text)

    mySplitter.setFirstComponent(toolbarDecorator.createPanel())
    val toolbar = toolbarDecorator.actionsPanel.toolbar
    // A non-wrapping toolbar with forced minimum size keeps every button visible in a narrow left
    // pane.
    toolbar.layoutStrategy = ToolbarLayoutStrategy.NOWRAP_STRATEGY
    (toolbar as? ActionToolbarImpl)?.setForceMinimumSize(true)
    // The placeholder is the initial right component, so selectedToolchainPanel is null until an
    // editor is shown.
    mySplitter.setSecondComponent(myEmptyToolchainEditor)

    myToolchainListModel.addListDataListener(CPPToolchainsPanelClosure5(this))

    // Started last in the init block, after the model and list it may touch are built.
    loadToolSetInstallations()

    toolchainNameChangeListener = toolchainNameChangeListener@{ panel ->
      val idx = myToolchainListModel.getElementIndex(panel)
      // The index is negative when the panel is not in the model, and then no rename is published.
      if (idx >= 0) {
        ApplicationManager.getApplication().messageBus.syncPublisher(CPPToolchainsConfigurable.TOPIC)
          .toolchainRenamed(idx, panel.effectiveToolchainName)
      }
      updateToolchainListDoNotFire(panel)
    }
  }

  /**
   * Refreshes one row while suppressing fireToolchainsChanged; the finally block clears the flag
   * even if the model update throws.
   */
  private fun updateToolchainListDoNotFire(panel: ToolchainPanel) {
    try {
      myDoNotFireToolchainsChanged = true
      myToolchainListModel.contentsChanged(panel)
    }
    finally {
      myDoNotFireToolchainsChanged = false
    }
  }

  fun addToolchain(toolchain: CPPToolchains.Toolchain, newToolchain: Boolean) {
    myToolchainEditorHelper.restoreSelectionAfter {
      // New toolchains get a name generated from their kind, copies keep their own name. Either
      // way the name is passed through suggestNextName against the current names, so it does not
      // clash with an existing entry.
      val toolchainName = if (newToolchain) CPPToolchains.Toolchain.generateToolchainName(
        toolchain.toolSetKind) else toolchain.name
      toolchain.name = CPPSettingsUtil.suggestNextName(toolchainName, allToolchainNames())

      val toolchainPanel = ToolchainPanel(this@CPPToolchainsPanel, toolchain.toolSetKind, myToolSetInstallations, mySystemGdbFromPath,
                                          toolchainNameChangeListener)
      toolchainPanel.reset(toolchain, newToolchain)
      myToolchainListModel.add(toolchainPanel)
      // Selects the newly added editor by looking up its actual index in the model.
      myToolchainList.selectedIndex = myToolchainListModel.getElementIndex(toolchainPanel)
    }
  }

  fun selectToolchain(toolchainName: String?) {
    if (toolchainName == null) {
      myToolchainList.selectedIndex = 0
    }

    // A null or unmatched name leaves index at -1, which falls back to row 0.
    val index = myToolchainListModel.items.indexOfFirst { panel -> panel.effectiveToolchainName == toolchainName }
    myToolchainList.selectedIndex = if (index == -1) 0 else index
  }

  override fun getMinimumSize(): Dimension {
    val minimumSize = super.getMinimumSize()
    // Width is at least 650 pixels, scaled for the current display.
    minimumSize.width = minimumSize.width.coerceAtLeast(JBUI.scale(650)).toInt()
    return minimumSize
  }

  override fun updateUI() {
    super.updateUI()
    // JPanel's constructor calls updateUI before these properties are initialized, hence the safe
    // calls. The loop also refreshes editors that are not currently attached to the component
    // tree.
    myToolchainListModel?.items?.forEach { SwingUtilities.updateComponentTreeUI(it) }
    myEmptyToolchainEditor?.let { SwingUtilities.updateComponentTreeUI(it) }
  }

  fun getToolchainEditors(): MutableList<ToolchainPanel> {
    return myToolchainListModel.items
  }

  fun isModified(toolchains: CPPToolchains): Boolean {
    val theToolchains = toolchains.getToolchains()

    // A size mismatch is enough; otherwise the editors are compared with the stored toolchains
    // pairwise by position.
    if (myToolchainListModel.size != theToolchains.size) {
      return true
    }

    return (0 until myToolchainListModel.size).any { (myToolchainListModel.getElementAt(it) as ToolchainPanel).isModified(theToolchains[it]) }
  }

  @Throws(ConfigurationException::class)
  fun apply(toolchains: CPPToolchains, autoFixDuplicatingNames: Boolean = false) {
    // Names are checked before anything is written. With autoFixDuplicatingNames the editors
    // receive the deduplicated names in order; otherwise checkDuplicatingToolchainNames validates
    // them.
    val toolchainNames = allToolchainNames()

    if (autoFixDuplicatingNames) {
      myToolchainListModel.items.zip(CPPSettingsUtil.deduplicateNames(toolchainNames)).forEach { (panel, newName) -> panel.setToolchainName(newName) }
    } else {
      CPPSettingsUtil.checkDuplicatingToolchainNames(toolchainNames)
    }

    myToolchainEditorHelper.restoreSelectionAfter {
      val oldToolchains = toolchains.getToolchains()

      val applyFun = {
        toolchains.beginUpdate()
        try {
          // Matching is by position. With 3 stored toolchains and 5 editors, indexes 0–2 are
          // updated in place and 3–4 are created and added. With 5 stored and 3 editors, 0–2 are
          // updated and 3–4 are removed.
          for (idx in 0 until minOf(oldToolchains.size, myToolchainListModel.size)) {
            val toolchainPanel = myToolchainListModel.getElementAt(idx) as ToolchainPanel
            val toolchain = oldToolchains[idx]
            toolchainPanel.apply(toolchain, true)
          }

          //remove extra if needed
          for (idx in myToolchainListModel.size until oldToolchains.size) {
            toolchains.removeToolchain(oldToolchains[idx])
          }

          //add new if needed
          for (idx in oldToolchains.size until myToolchainListModel.size) {
            val toolchain = createTemplateToolchain()
            (myToolchainListModel.getElementAt(idx) as ToolchainPanel).apply(toolchain, true)
            toolchains.addToolchain(toolchain)
          }

          // Passing true resets each editor's original name, so a later apply reports only renames
          // made after this one.
          toolchains.toolchainsRenamed(getToolchainRenames(true))
        }
        finally {
          // Always paired with beginUpdate, even if an editor's apply throws.
          toolchains.endUpdate()
        }
      }

      ApplicationManager.getApplication().runWriteAction(applyFun)
    }

    // Published after the write action and selection restore have finished.
    ApplicationManager.getApplication().messageBus.syncPublisher(CPPToolchainsConfigurable.TOPIC).toolchainsApplied()
  }

  internal fun fireToolchainsChanged(renames: List<Pair<String, String>> = emptyList<Pair<String, String>>()) {
    if (myDoNotFireToolchainsChanged) return
    fireToolchainsChanged(ApplicationManager.getApplication().messageBus.syncPublisher(CPPToolchainsConfigurable.TOPIC), renames)
  }

  /**
   * Builds a fresh template toolchain per editor, so listeners receive new objects rather than
   * editor state.
   */
  private fun fireToolchainsChanged(listener: CPPToolchainsConfigurable.Listener, renames: List<Pair<String, String>> = emptyList<Pair<String, String>>()) {
    val toolchains = ArrayList<CPPToolchains.Toolchain>(myToolchainListModel.size)
    myToolchainListModel.items.forEach { idx ->
      val toolchain = createTemplateToolchain()
      idx.apply(toolchain)
      toolchains.add(toolchain)
    }
    listener.toolchainsChanged(toolchains, renames)
  }

  fun deliverCurrentToolchainChanges(listener: CPPToolchainsConfigurable.Listener) {
    fireToolchainsChanged(listener, getToolchainRenames())
  }

  /**
   * Yields (original, effective) for each renamed editor; inverse swaps the pair. For example,
   * "GCC" renamed to "GCC 2" gives ("GCC","GCC 2"), or ("GCC 2","GCC") with inverse.
   * resetOriginalNames updates the baseline for every editor.
   */
  private fun getToolchainRenames(resetOriginalNames: Boolean = false, inverse: Boolean = false): List<Pair<String, String>> {
    return getToolchainEditors().mapNotNull {
      val originalToolchainName = it.originalToolchainName
      val effectiveToolchainName = it.effectiveToolchainName

      if (resetOriginalNames) it.originalToolchainName = effectiveToolchainName
      if (effectiveToolchainName != originalToolchainName) {
        if (inverse) Pair.create(effectiveToolchainName, originalToolchainName)
        else Pair.create(originalToolchainName, effectiveToolchainName)
      } else null
    }
  }

  private fun allToolchainNames(excludeCurrentEditor: ToolchainPanel? = null): List<String> {
    return myToolchainListModel.items.mapNotNull { if (it == excludeCurrentEditor) null else it.effectiveToolchainName }
  }

  fun reset(toolchains: CPPToolchains) {
    myToolchainEditorHelper.restoreSelectionAfter {
      val oldToolchains = toolchains.getToolchains()
      // Computed before the editors are discarded, mapping edited names back to the stored ones
      // for the change event.
      val renamesInReset = getToolchainRenames(inverse = true)
      val previousListSize = myToolchainListModel.size
      // Disposes and removes every existing editor, then creates one fresh editor per stored
      // toolchain in order.
      if (previousListSize > 0) removeToolchainEditors(0, previousListSize - 1)

      for (toolchain in oldToolchains) {
        val toolchainPanel = ToolchainPanel(this@CPPToolchainsPanel, toolchain.toolSetKind, myToolSetInstallations, mySystemGdbFromPath,
                                            toolchainNameChangeListener)
        toolchainPanel.reset(toolchain)
        myToolchainListModel.add(toolchainPanel)
      }
      fireToolchainsChanged(renamesInReset)
    }
  }


  /**
   * Both bounds are inclusive; each editor is disposed before its row is removed.
   */
  fun removeToolchainEditors(from: Int, to: Int) {
    (from..to).forEach { idx -> Disposer.dispose(myToolchainListModel.getElementAt(idx)) }
    myToolchainListModel.removeRange(from, to)
  }

  private fun loadToolSetInstallations() {
    showingScope("loadToolSetInstallations") {
      // Moves the loading work off the UI thread onto Dispatchers.Default within a scope tied to
      // the panel being shown.
      withContext(Dispatchers.Default, CPPToolchainsPanelLoadToolSetInstallationsClosure1x1(this@CPPToolchainsPanel))
    }
  }

  fun autoRecheckWithApplication() {
    // Connected with this panel as the disposable, so the subscription ends when the panel is
    // disposed.
    ApplicationManager.getApplication().messageBus
      .connect(this)
      .subscribe(ApplicationActivationListener.TOPIC, object : ApplicationActivationListener {
        override fun applicationActivated(ideFrame: IdeFrame) {
          appActivated()
        }

        override fun applicationDeactivated(ideFrame: IdeFrame) {
          appDeactivated()
        }
      })
  }

  private fun appDeactivated() {
    myAutoRecheck = true
    myDeactivatedTime = System.currentTimeMillis()
  }

  private fun appActivated() {
    if (myAutoRecheck) {
      myAutoRecheck = false
      // Checks rerun only if the application was inactive for more than 2000 ms. A 1.5 s switch
      // away clears the flag without running checks.
      if (System.currentTimeMillis() - myDeactivatedTime > 2000) {
        myToolchainListModel.items.forEach { it.runChecks() }
      }
    }
  }

  /**
   * Nothing of its own to release; editors are disposed individually in removeToolchainEditors.
   */
  override fun dispose() {
  }

  /**
   * Derived from the splitter's right component, so it is null while the placeholder is shown.
   */
  internal val selectedToolchainPanel: ToolchainPanel?
    get() = mySplitter.secondComponent as? ToolchainPanel

  enum class UpdateKind {
    DO_NOT_UPDATE, FORCE_UPDATE, WHEN_NO_SELECTION
  }

  companion object {
    /**
     * Read once when the companion is initialized; every template toolchain uses this OS type.
     */
    val osType: OSType = OSType.getCurrent()

    fun createTemplateToolchain(): CPPToolchains.Toolchain {
      return CPPToolchains.Toolchain(osType)
    }
  }
}
