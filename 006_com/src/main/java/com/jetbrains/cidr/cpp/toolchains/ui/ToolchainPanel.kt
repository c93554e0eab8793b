/*
 * Builds the Swing form for editing one C/C++ toolchain: name, optional environment file, toolset
 * location and options, SSH or Docker credentials, CMake with its build tool and compilers, and
 * the debugger. reset loads a CPPToolchains.Toolchain into the combo models with myUpdating set,
 * so the guarded listeners skip their work; isModified compares the form with a toolchain, and
 * apply writes the form back. Edits reach Checker objects gathered in myAllCheckers, and runChecks
 * launches them in showing scopes that first wait on initializedJob. That job completes in init
 * unless a Docker editor exists, in which case markInitialized must be called. A toolset change
 * rebuilds the debugger list from the freshly derived toolSet before the checks rerun.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.jetbrains.cidr.cpp.toolchains.getBrowseWslDistributionAction
import com.jetbrains.cidr.cpp.toolchains.isToolSetCMake
import com.jetbrains.cidr.cpp.toolchains.setComboboxEmptyText
import com.intellij.codeInsight.navigation.LOG
import com.intellij.ide.BrowserUtil
import com.intellij.ide.DataManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.ssh.ui.unified.SshConfigComboBox
import com.intellij.ssh.ui.unified.SshConfigVisibility
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.SeparatorWithText
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.components.DropDownLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.util.system.CpuArch
import com.intellij.util.system.OS
import com.intellij.util.ui.GridBag
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.launchOnceOnShow
import com.intellij.util.ui.showingScope
import com.jetbrains.cidr.FileName
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolSetFactory
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsPanel
import com.jetbrains.cidr.cpp.toolchains.Checker
import com.jetbrains.cidr.cpp.toolchains.CustomEditableToolchainItem
import com.jetbrains.cidr.cpp.toolchains.DockerRosettaGDBItem
import com.jetbrains.cidr.cpp.toolchains.GDB
import com.jetbrains.cidr.cpp.toolchains.MSVC
import com.jetbrains.cidr.cpp.toolchains.ToolSetInstallations
import com.jetbrains.cidr.cpp.toolchains.ToolsetCMakeItem
import com.jetbrains.cidr.cpp.toolchains.ToolsetGDBItem
import com.jetbrains.cidr.cpp.toolchains.VersionChecker
import com.jetbrains.cidr.cpp.toolchains.docker.DockerHelper
import com.jetbrains.cidr.cpp.toolchains.docker.DockerSettingsConfigurable
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration
import com.jetbrains.cidr.execution.debugger.backend.lldb.findSystemLldb
import com.jetbrains.cidr.system.HostData
import com.jetbrains.cidr.system.RemoteDeploymentHelper
import com.jetbrains.cidr.toolchains.OSType
import com.jetbrains.cidr.ui.ActionComboItem
import com.jetbrains.cidr.ui.updateComboModel
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.ActionListener
import java.awt.event.ItemEvent
import java.io.File
import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import javax.swing.Box
import javax.swing.Icon
import javax.swing.JComboBox
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.SwingUtilities
import javax.swing.event.HyperlinkEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * myToolSetKind is fixed for the panel's lifetime and decides which rows are laid out and which
 * browse action is used. myToolSetInstallations and mySystemGdbFromPath may start null and are
 * filled later by updateToolSetsList and updateDebuggerModelSystemGdbFromPath.
 */
class ToolchainPanel(
  parentDisposable: Disposable,
  private val myToolSetKind: CPPToolSet.Kind,
  private var myToolSetInstallations: ToolSetInstallations? = null,
  private var mySystemGdbFromPath: FileName? = null,
  val nameChangedListener: (ToolchainPanel) -> Unit
) : JPanel(GridBagLayout()), Disposable {
  /**
   * Filled by detectSystemLldb on the IO dispatcher, so an AtomicReference publishes the path
   * across threads; it stays null until detection succeeds.
   */
  internal val myDetectedSystemLldb = AtomicReference<Path>()
  /**
   * Unlike the companion markers, this item is built per panel with a reference to it; the
   * debugger item listener compares the selection against it to switch to CUSTOM_LLDB.
   */
  private val CUSTOM_LLDB_ITEM = ToolchainPanelCUSTOMLLDBITEMClosure(this, ToolchainsBundle.message("cpp.toolchains.custom.lldb.exe"))

  private var isDisposed = false

  /**
   * Assigned at the start of reset; reading it before the first reset throws
   * UninitializedPropertyAccessException.
   */
  lateinit var originalToolchainName: String
  val toolSetIcon: Icon

  private val myName: JBTextField
  private val myEnvironment: TextFieldWithBrowseButton
  private val myEnvironmentLabel: JBLabel
  /**
   * Created for every kind because selectedToolSetPath, toolSet and the version checks read it,
   * even though it is laid out only for local Windows toolsets.
   */
  internal val myToolSetPath: ComboBox<Any>
  internal var myDockerSettingsComponent: DockerSettingsConfigurable? = null

  private val myToolSetOptions: MSVC.OptionsConfigurable
  private val mySshCredentialsComponent: SshCredentialsComponent

  internal val myCMake: ToolchainActionItemsComboboxWithBrowseExtension
  private val myCMakeBuildTool: ComboBox<Any>
  internal val myCMakeCCompiler: ComboBox<Any>
  internal val myCMakeCXXCompiler: ComboBox<Any>
  internal val myDebugger: ToolchainActionItemsComboboxWithBrowseExtension

  private val myCMakeModel: CMakeComboboxModel
  private val myToolSetPathModel = ToolchainComboBoxModel(ToolchainPanelSpecialInlinedCompareByClosure())
  private val myDebuggersModel: DebuggerComboboxModel
  /**
   * True only while reset runs doReset. updateComponentsOnToolSetChange and
   * addVersionCheckerDoUpdate return early while it is set, so filling the combos one by one does
   * not start checks on a half-loaded toolchain.
   */
  internal var myUpdating = false

  /**
   * Holds every checker registered by addVersionChecker, addConnectionChecker and
   * addCMakeToolsChecker; runChecks starts them all.
   */
  private val myAllCheckers = ArrayList<Checker<*>>()
  private val myPendingCheckers = LinkedHashSet<Runnable>()

  private var selected = false

  /**
   * environmentCached keeps the text removed when the environment toggle is turned off, so turning
   * it on restores that text; environmentSelected decides whether environment returns the field's
   * text.
   */
  private var environmentCached: String? = null
  private var environmentSelected = false

  /**
   * Gate for runCheckerWhenInitialized: checks suspend on join until it completes, which happens
   * in init when there is no Docker editor and otherwise only through markInitialized.
   */
  private val initializedJob = Job()

  /**
   * Each read builds a new CPPToolSet; kinds that need a home path use the currently selected
   * toolset path, or an empty string when nothing is selected.
   */
  private val toolSet: CPPToolSet
    get() = if (myToolSetKind.requiresHomePath()) CPPToolSetFactory.create(myToolSetKind, selectedToolSetPath ?: "") else CPPToolSetFactory.create(myToolSetKind)

  init {
    Disposer.register(parentDisposable, this)
    // Column 1 gets all extra width, so fields stretch while labels keep their size; every
    // component fills its cell horizontally.
    val c = GridBag().setDefaultWeightX(1, 1.0).setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultInsets(0, 4, 10, 0, 10).setDefaultInsets(4, 0, 0, 0)
    myName = JBTextField()
    val nameLabel = JBLabel(ToolchainsBundle.message("cpp.toolchains.name"))
    nameLabel.labelFor = myName
    add(nameLabel, c.nextLine().next())

    // name  and name Label in 2 column layouts
    val namePanel = JPanel(BorderLayout())
    add(namePanel, c.next().fillCell())
    namePanel.add(myName)
    // The hint shows the name an unnamed toolchain receives, using the same normalization that
    // effectiveToolchainName applies to typed text.
    myName.getEmptyText().setText(CPPToolchains.Toolchain.normalizeToolchainNameOrUnnamed(null))

    // environment options link
    val addEnvironmentLabel = DropDownLink<Any>(ToolchainsBundle.message("label.add.environment")) { link: DropDownLink<Any> -> showEnvironmentOptions() }
    addEnvironmentLabel.border = JBUI.Borders.emptyLeft(5)
    val linkPanel = JPanel(BorderLayout())
    linkPanel.add(addEnvironmentLabel, BorderLayout.CENTER)
    add(linkPanel, c.next())

    // env file label and env file field
    val environmentTextField = ExtendableTextField()
    val s = ToolchainsBundle.message("dialog.title.select.environment.file")
    // The browse action comes from getActionListener, so SSH and WSL toolchains pick the
    // environment file on the remote host or in the distribution instead of locally.
    myEnvironment = TextFieldWithBrowseButton(environmentTextField, getActionListener(environmentTextField, s), this)
    myEnvironmentLabel = JBLabel(ToolchainsBundle.message("label.environment.file"))
    myEnvironmentLabel.labelFor = myEnvironment
    add(myEnvironmentLabel, c.nextLine().next())
    add(myEnvironment, c.next().coverLine())
    myName.document.addDocumentListener(ToolchainPanelClosure(this))
    add(SeparatorWithText(), c.nextLine().next().coverLine())
    // Backed by myToolSetPathModel, whose comparator keeps the bundled MinGW marker ahead of
    // detected paths.
    myToolSetPath = createActionItemsComboBox(myToolSetPathModel, { ToolchainsBundle.message("file.chooser.toolset.title", myToolSetKind.displayName) })
    val toolSetStatus = createVersionLabel()
    toolSetStatus.isVisible = !isSsh
    myToolSetOptions = MSVC.createOptionsConfigurable()
    val toolSetOptionsPanel = myToolSetOptions.createPanel { updateComponentsOnToolSetChange() }
    // The options panel is built for every kind but shown only for MSVC; editing an option
    // rebuilds the debugger list and reruns the checks.
    toolSetOptionsPanel.isVisible = myToolSetKind === CPPToolSet.Kind.MSVC

    val toolSetDownloadButton = HyperlinkLabel(ToolchainsBundle.message("cpp.toolchains.download.toolset"))
    toolSetDownloadButton.addHyperlinkListener { e: HyperlinkEvent? ->
      val downloadPage = myToolSetKind.downloadPage
      if (downloadPage != null) {
        BrowserUtil.open(downloadPage)
      }
    }
    toolSetDownloadButton.isVisible = myToolSetKind.downloadPage != null

    // Used as the top inset of both the SSH credentials row and the CMake row.
    val toolsetTopInset = if (CPPToolchainsPanel.osType === OSType.WIN) 12 else -1
    // the toolset selector is shown only for local Windows toolsets
    if (CPPToolchainsPanel.osType === OSType.WIN && !isSsh && !isDocker && toolSet.kind !== CPPToolSet.Kind.SYSTEM_WINDOWS_TOOLSET) {
      val toolSetLabel = JBLabel(ToolchainsBundle.message("cpp.toolchains.toolset"))
      add(toolSetLabel, c.nextLine().next())
      add(myToolSetPath, c.next().coverLine())
      val versionPlusDownloadPanel = JPanel(BorderLayout())
      versionPlusDownloadPanel.add(toolSetStatus, BorderLayout.WEST)
      versionPlusDownloadPanel.add(toolSetDownloadButton, BorderLayout.EAST)
      add(versionPlusDownloadPanel, c.nextLine().next().next().insets(0, -1, -1, -1).coverLine())

      // WSL entries come from the detected distribution list, so the field is read-only there.
      myToolSetPath.isEditable = !isWsl
    }
    // onTextChange here rebuilds the debugger list and reruns every check after the toolset path
    // changes.
    addVersionChecker(myToolSetPath, toolSetStatus, ToolchainPanelClosure4(this)) { updateComponentsOnToolSetChange() }
    add(toolSetOptionsPanel, c.nextLine().next().next().coverLine())

    // Created for every kind because isModified and apply read its hostData, but shown only for
    // SSH toolchains.
    mySshCredentialsComponent = SshCredentialsComponent(this).also {
      add(it.label, c.nextLine().next().insetTop(toolsetTopInset))
      add(it.combo, c.next().coverLine().insetTop(toolsetTopInset))

      if (isSsh) {
        addConnectionChecker(it.status, it.combo, c.nextLine().next().next()) {
          val hostData = it.hostData
          val sshConfig = selectedSshConfig

          // Keeps host data in step with the chosen SSH config. Existing data plus a config goes
          // through update, a config alone creates new HostData, and with no config the old data,
          // possibly null, is kept.
          it.hostData = if (hostData != null && sshConfig != null) hostData.update(sshConfig)
          else if (sshConfig != null) HostData(sshConfig)
          else hostData

          updateComponentsOnToolSetChange()
        }
      }
      it.setVisible(isSsh)
    }

    // The Docker editor exists only for Docker toolchains, and its presence keeps initializedJob
    // open until markInitialized is called.
    if (isDocker) {
      DockerHelper.getInstance().createCredentialsEditor(this, c).also {
        it.setStateChangeListener { updateComponentsOnToolSetChange() }
        this.myDockerSettingsComponent = it
      }
    }

    val cmakeLabel = JBLabel(ToolchainsBundle.message("cmake") + ":")
    add(cmakeLabel, c.nextLine().next().insetTop(toolsetTopInset))
    // cmake
    myCMakeModel = CMakeComboboxModel(toolSet)
    myCMake = createActionItemsComboBox(myCMakeModel, { ToolchainsBundle.message("file.chooser.cmake.title") })
    // A file picked through the browse action is pushed into the combo model.
    myCMake.setActionListenerCallback { file: File ->
      myCMake.updateComboModel(file)
    }
    myCMakeBuildTool = createComboBox(ToolchainsBundle.message("file.chooser.build.tool.title"))
    myCMakeCCompiler = createComboBox(ToolchainsBundle.message("file.chooser.c.compiler.title"))
    myCMakeCXXCompiler = createComboBox(ToolchainsBundle.message("file.chooser.cxx.compiler.title"))

    cmakeLabel.labelFor = myCMake
    add(myCMake, c.next().coverLine().insetTop(toolsetTopInset))
    // cmake version label, just below the cmake combobox
    val cmakeToolsCheckLabel = HyperlinkLabel()
    cmakeToolsCheckLabel.setFontSize(UIUtil.FontSize.SMALL)
    // Must come after the build tool and compiler combos are created, because the checker is
    // constructed over them.
    val cmakeToolsChecker = addCMakeToolsChecker(cmakeToolsCheckLabel)
    // When the CMake text changes, the combined tools check is launched in a scope tied to the
    // combo being shown.
    addVersionChecker(myCMake, c.nextLine().next().next(), ToolchainPanelClosure10(this)) {
      myCMake.showingScope(cmakeToolsChecker.name, block = ToolchainPanelClosure11x1(this, cmakeToolsChecker))
    }

    // build tool
    val buildToolLabel = JBLabel(ToolchainsBundle.message("cpp.toolchains.build.tool") + ":")
    add(buildToolLabel, c.nextLine().next().insetLeft(20))
    buildToolLabel.labelFor = myCMakeBuildTool
    add(myCMakeBuildTool, c.next().coverLine())

    // c compiler
    val cCompilerLabel = JBLabel(ToolchainsBundle.message("cpp.toolchains.c.compiler"))
    add(cCompilerLabel, c.nextLine().next().insetLeft(20))
    cCompilerLabel.labelFor = myCMakeCCompiler
    add(myCMakeCCompiler, c.next().coverLine())

    // cxx compiler
    val cppCompilerLabel = JBLabel(ToolchainsBundle.message("cpp.toolchains.cpp.compiler"))
    add(cppCompilerLabel, c.nextLine().next().insetLeft(20))
    cppCompilerLabel.labelFor = myCMakeCXXCompiler
    add(myCMakeCXXCompiler, c.next().coverLine())

    // rerun the CMake tools check when the build tool or a compiler changes
    addCmakeToolsCheckerListener(myCMakeBuildTool, cmakeToolsChecker)
    addCmakeToolsCheckerListener(myCMakeCCompiler, cmakeToolsChecker)
    addCmakeToolsCheckerListener(myCMakeCXXCompiler, cmakeToolsChecker)
    add(cmakeToolsCheckLabel, c.nextLine().next().next())

    // debugger
    val debuggerLabel = JBLabel(ToolchainsBundle.message("cpp.toolchains.debugger") + ":")
    add(debuggerLabel, c.nextLine().next().insetTop(12))
    val debuggerPanel = JPanel(BorderLayout())
    add(debuggerPanel, c.next().coverLine().insetTop(12))
    myDebuggersModel = DebuggerComboboxModel(toolSet)
    // The browse extension is hidden for MSVC and Docker toolchains.
    myDebugger = createActionItemsComboBox(myDebuggersModel, ToolchainPanelClosure12(this),
                                           myToolSetKind === CPPToolSet.Kind.MSVC || isDocker)
    myDebugger.restoreLastSelectedItem = false
    myDebugger.setActionListenerCallback { file: File ->
      // a file chosen for a bundled debugger turns it into the matching custom one
      val selectedItem = myDebugger.selectedItem
      if (selectedItem == BUNDLED_GDB_ITEM) {
        setCustomDebuggerKind(myDebugger, CPPDebugger.Kind.CUSTOM_GDB)
      }
      else if (selectedItem == BUNDLED_LLDB_ITEM) {
        setCustomDebuggerKind(myDebugger, CPPDebugger.Kind.CUSTOM_LLDB)
      }
      myDebugger.updateComboModel(file)
    }

    // Maps the newly selected item to the custom debugger kind that selectedDebugger later reads.
    // Bundled items clear it, the custom markers and toolset GDB set it, a CustomDebuggerPath
    // carries its own kind, and anything else keeps the current kind. Example: choosing
    // CustomDebuggerPath(CUSTOM_LLDB, path) sets CUSTOM_LLDB, so selectedDebugger returns
    // customLldb built from the editor path.
    myDebugger.addItemListener { event: ItemEvent ->
      if (event.stateChange == ItemEvent.SELECTED) {
        val item = event.item
        val kind = getCustomDebuggerKind(myDebugger)
        val newKind = when (item) {
          BUNDLED_GDB_ITEM -> null
          BUNDLED_LLDB_ITEM -> null
          CUSTOM_GDB_ITEM -> CPPDebugger.Kind.CUSTOM_GDB
          CUSTOM_LLDB_ITEM -> CPPDebugger.Kind.CUSTOM_LLDB
          is ToolsetGDBItem -> CPPDebugger.Kind.CUSTOM_GDB
          is CustomDebuggerPath -> item.debuggerKind
          else -> kind
        }
        setCustomDebuggerKind(myDebugger, newKind)
      }
    }

    debuggerLabel.labelFor = myDebugger
    debuggerPanel.add(myDebugger)

    // System lldb is searched for only when the toolset accepts a custom lldb, and only once, when
    // the panel is first shown.
    if (toolSet.supportsDebugger(CPPDebugger.Kind.CUSTOM_LLDB)) {
      launchOnceOnShow("Detect system lldb", block = ToolchainPanelClosure15(this))
    }

    addVersionChecker(myDebugger, c.nextLine().next().next(), ToolchainPanelClosure16(this))
    myEnvironment.textField.document.addDocumentListener(ToolchainPanelClosure17(this))
    // Vertical glue takes all spare height, so the rows stay packed at the top.
    add(Box.createVerticalGlue(), c.nextLine().next().weighty(1.0).fillCell())

    if (myDockerSettingsComponent == null) {
      // no need to wait for docker initialized
      initializedJob.complete()
    }

    toolSetIcon = myToolSetKind.icon
  }

  /**
   * Builds a popup with a single toggle that shows or hides the environment file row; the
   * DropDownLink shows the returned popup under the link.
   */
  private fun showEnvironmentOptions(): JBPopup {
    val actionGroup = DefaultActionGroup()

    val title = ToolchainsBundle.message("action.environment.from.file.text")
    @Suppress("DialogTitleCapitalization")
    actionGroup.add(object : ToggleAction(title), DumbAware {
      override fun isSelected(e: AnActionEvent) = environmentSelected

      // Turning the toggle off caches the text and clears the field, so environment then yields
      // null; turning it back on restores the cache. Example: with a.env entered, off leaves the
      // field empty and environmentCached set to a.env, and on puts a.env back.
      override fun setSelected(e: AnActionEvent, state: Boolean) {
        environmentSelected = state

        myEnvironment.isVisible = state
        myEnvironmentLabel.isVisible = state

        if (state) {
          environmentCached?.let { myEnvironment.text = it }
        }
        else {
          environmentCached = myEnvironment.text
          myEnvironment.textField.text = null
        }
      }

      // isSelected reads panel state, so action updates run on the EDT.
      override fun getActionUpdateThread() = ActionUpdateThread.EDT
    })

    val popup = JBPopupFactory.getInstance().createActionGroupPopup(ToolchainsBundle.message("popup.title.environment"), actionGroup, DataManager.getInstance().getDataContext(this), JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, true,
                                                                    {}, -1)
    return popup
  }

  /**
   * Picks the browse behaviour by toolchain kind. SSH opens a remote chooser supplied with the
   * selected SSH config's credentials, WSL browses the distribution of the current toolset, and
   * any other kind uses a local single-file chooser. Each variant hands the chosen path to
   * callback when one is given.
   */
  private fun getActionListener(textField: JTextField,
                                title: @NlsContexts.DialogTitle String,
                                callback: ((file: File) -> Unit)? = null): ActionListener = when {
    isSsh -> RemoteDeploymentHelper.getBrowseRemoteActionListener(
      textField, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT, title,
      { consumer ->
        consumer.consume(selectedSshConfig?.copyToCredentials())
      }, {
        callback?.invoke(File(it))
      })
    isWsl -> getBrowseWslDistributionAction(textField, { toolSet }, callback)
    else -> {
      val descriptor = FileChooserDescriptorFactory.createSingleFileDescriptor().withTitle(title)
      ToolchainPanelGetActionListenerClosure4(textField, callback, descriptor)
    }
  }

  /**
   * Returns a warning when the debugger choice does not match the given architecture, but only
   * when Rosetta may be available and the architecture is known; bundled GDB counts as using
   * Rosetta. Example: amd64 with CUSTOM_GDB gives the unused warning, arm64 with BUNDLED_GDB gives
   * the used warning, and amd64 with BUNDLED_GDB gives null.
   */
  internal fun dockerDebuggerWarning(kind: CPPDebugger.Kind, architecture: String?, mightHaveDockerRosetta: Boolean): String? {
    if (mightHaveDockerRosetta && architecture != null) {
      val shouldUseRosetta = architecture == "amd64"
      val usesRosetta = kind == CPPDebugger.Kind.BUNDLED_GDB
      if (shouldUseRosetta && !usesRosetta) {
        return ToolchainsBundle.message("settings.select.rosetta.unused.warning")
      }
      else if (!shouldUseRosetta && usesRosetta) {
        return ToolchainsBundle.message("settings.select.rosetta.used.warning")
      }
    }
    return null
  }

  /**
   * Only combos whose editor is a JTextField get the listener; any other editor is skipped without
   * error.
   */
  private fun addCmakeToolsCheckerListener(comboBox: ComboBox<*>, cmakeToolsChecker: Checker<*>) {
    val field = comboBox.editor.editorComponent as? JTextField ?: return
    val document = field.document ?: return
    document.addDocumentListener(ToolchainPanelAddCmakeToolsCheckerListenerClosure(comboBox, cmakeToolsChecker, this))
  }

  /**
   * The predicate accepts File, String and CustomDebuggerPath items as path values and rejects the
   * fixed marker items; browsing goes through getActionListener.
   */
  private fun createActionItemsComboBox(model: ToolchainComboBoxModel,
                                        browseTitleSupplier: () -> String,
                                        hideExtension: Boolean = isDocker): ToolchainActionItemsComboboxWithBrowseExtension {
    return ToolchainActionItemsComboboxWithBrowseExtension(model, { it is File || it is String || it is CustomDebuggerPath },
                                                           browseTitleSupplier, this,
                                                           { editor, title, callback -> getActionListener(editor, title, callback) },
                                                           hideExtension)
  }

  private fun createComboBox(@Suppress("DialogTitleCapitalization") browseTitle: @NlsContexts.DialogTitle String, hideExtension: Boolean = isDocker): ToolchainComboBoxWithBrowseAction {
    return ToolchainComboBoxWithBrowseAction(browseTitle, this, hideExtension) { editor, title, callback -> getActionListener(editor, title, callback) }
  }

  override fun dispose() {
    isDisposed = true
  }

  /**
   * The width never drops below 500 scaled pixels; at 2x scaling the minimum width is at least
   * 1000.
   */
  override fun getMinimumSize(): Dimension {
    val dim = super.getMinimumSize()
    dim.width = dim.width.coerceAtLeast(JBUI.scale(500))
    return dim
  }

  override fun updateUI() {
    super.updateUI()
    // updateUI is called from the JPanel constructor, before myDebugger is set
    @Suppress("UNNECESSARY_SAFE_CALL")
    myDebugger?.let { SwingUtilities.updateComponentTreeUI(it) }
  }

  /**
   * The name also labels the showing scopes that runChecks creates.
   */
  override fun toString(): String = effectiveToolchainName

  /**
   * Each checker runs in its own scope, bound to this panel being shown, and only after
   * initializedJob completes.
   */
  fun runChecks() {
    for (it in myAllCheckers) {
      showingScope("checker ${it.name} on $this") {
        runCheckerWhenInitialized(it)
        // the scope is finished once the check has run
        throw CancellationException()
      }
    }
  }

  fun onDeselected() {
    selected = false
  }

  fun onSelected() {
    selected = true
  }

  fun markInitialized() {
    initializedJob.complete()
  }

  /**
   * Stores the latest detected installations, so later calls that pass only an update kind rebuild
   * from them.
   */
  internal fun updateToolSetsList(installations: ToolSetInstallations, updateKind: CPPToolchainsPanel.UpdateKind) {
    myToolSetInstallations = installations
    updateToolSetsList(updateKind)
  }

  /**
   * Kinds without a detected list return before the model is touched. A null list means detection
   * is still running, and only a searching placeholder is shown; SSH always gets an empty list.
   */
  private fun updateToolSetsList(updateKind: CPPToolchainsPanel.UpdateKind) {
    val toolSets = when (myToolSetKind) {
      CPPToolSet.Kind.MSVC -> myToolSetInstallations?.msvc?.map { it.absolutePath }
      // The bundled MinGW entry is carried as the literal BUNDLED_MINGW token, which the items
      // step below turns into the marker.
      CPPToolSet.Kind.MINGW -> myToolSetInstallations?.mingw?.map { if (it.name == "BUNDLED_MINGW") "BUNDLED_MINGW" else it.absolutePath }
      CPPToolSet.Kind.CYGWIN -> myToolSetInstallations?.cygwin?.map { it.absolutePath }
      CPPToolSet.Kind.WSL -> myToolSetInstallations?.wsl
      CPPToolSet.Kind.SSH -> emptyList()
      else -> return
    }

    // The previous selection is read before the reset and settled in finally, so a selection is
    // set even if filling the model throws. FORCE_UPDATE, or WHEN_NO_SELECTION with nothing
    // selected, picks the first new item; otherwise the old selection is put back. Example:
    // WHEN_NO_SELECTION with a custom MinGW path selected keeps that path after the refresh.
    val selection = myToolSetPathModel.selectedItem
    var newSelection: Any? = null
    try {
      val emptyText: String
      if (toolSets == null) {
        emptyText = ToolchainsBundle.message("cpp.toolchains.searching")
        myToolSetPathModel.reset(listOf(emptyText))
        myToolSetPathModel.selectedItem = null
      }
      else {
        emptyText = ""
        val items = if (myToolSetKind === CPPToolSet.Kind.MINGW) {
          (toolSets.map { toolSet -> if ("BUNDLED_MINGW" == toolSet) BUNDLED_MINGW_ITEM else toolSet } + CUSTOM_MINGW_ITEM)
        }
        else toolSets

        myToolSetPathModel.reset(items)
        myToolSetPathModel.selectedItem = null

        newSelection = items.firstOrNull()
      }
      setComboboxEmptyText(myToolSetPath, emptyText)
    }
    finally {
      if (updateKind == CPPToolchainsPanel.UpdateKind.FORCE_UPDATE ||
          updateKind == CPPToolchainsPanel.UpdateKind.WHEN_NO_SELECTION && selection == null) {
        myToolSetPathModel.selectedItem = newSelection
      }
      else {
        myToolSetPathModel.selectedItem = selection
      }
    }
  }

  /**
   * Adds a fresh small version label at the given grid position, then registers the checker
   * against it.
   */
  private fun <ItemT> addVersionChecker(component: JComboBox<*>,
                                        bag: GridBag,
                                        checker: VersionChecker<ItemT>,
                                        onTextChange: (() -> Unit) = {}): Checker<*> {
    val versionField = createVersionLabel()
    add(versionField, bag.coverLine())
    return addVersionChecker(component, versionField, checker, onTextChange)
  }

  /**
   * Suspends until initializedJob completes, so when a Docker editor exists no check runs before
   * markInitialized.
   */
  internal suspend fun runCheckerWhenInitialized(checker: Checker<*>) {
    initializedJob.join()
    checker.run()
  }

  /**
   * The adapter reads toolSet lazily, so each run uses the current selection. The combo editor
   * must be a JTextField, or the cast throws. Text edits trigger the check through the document
   * listener and selections through the action listener, which skips ActionComboItem entries.
   */
  private fun <ItemT> addVersionChecker(component: JComboBox<*>,
                                        versionField: JBLabel,
                                        versionChecker: VersionChecker<ItemT>,
                                        onTextChange: (() -> Unit) = {}): Checker<*> {
    val checker = VersionCheckerAdapter(versionField, versionChecker) { toolSet }
    myAllCheckers.add(checker)
    val field = component.editor.editorComponent as JTextField
    field.document.addDocumentListener(ToolchainPanelAddVersionCheckerClosure3(field, checker, this, onTextChange))

    component.addActionListener {
      if (component.selectedItem !is ActionComboItem) {
        component.showingScope("component action $component check ${checker.name}",
                               block = ToolchainPanelAddVersionCheckerClosure4x1(this, checker, onTextChange))
      }
    }
    return checker
  }

  /**
   * Skipped while reset fills the form; otherwise onTextChange runs after
   * runCheckerWhenInitialized returns.
   */
  internal suspend fun <ItemT> addVersionCheckerDoUpdate(checker: VersionCheckerAdapter<ItemT>,
                                                         onTextChange: (() -> Unit)) {
    if (!myUpdating) {
      runCheckerWhenInitialized(checker)
      onTextChange()
    }
  }

  /**
   * Places the connection status at the given grid position and registers a connection checker,
   * which the SSH combo's data listener relaunches together with onTextChange in a scope tied to
   * the combo being shown.
   */
  private fun addConnectionChecker(status: SimpleColoredComponent,
                                   component: SshConfigComboBox,
                                   bag: GridBag,
                                   onTextChange: (() -> Unit) = {}) {

    add(status, bag.insets(0, -1, -1, -1))
    val checker = ToolchainPanelAddConnectionCheckerCheckerClosure(this, status)
    myAllCheckers.add(checker)
    component.setDataListener {
      component.showingScope("component $component update ${checker.name}",
                             block = ToolchainPanelAddConnectionCheckerClosure2x1(this, checker, onTextChange))
    }
  }

  /**
   * Creates the checker that validates the build tool and compilers together. The caller wires the
   * returned instance to the combo listeners and to the CMake version checker, and an instance
   * over the same label and combos goes into myAllCheckers for runChecks.
   */
  private fun addCMakeToolsChecker(cmakeToolsCheckLabel: HyperlinkLabel): CMakeToolsStateChecker {
    val checker = CMakeToolsStateChecker(cmakeToolsCheckLabel, myCMakeBuildTool, myCMakeCCompiler, myCMakeCXXCompiler, this)
    myAllCheckers.add(CMakeToolsStateChecker(cmakeToolsCheckLabel, myCMakeBuildTool, myCMakeCCompiler, myCMakeCXXCompiler, this))
    return checker
  }

  fun setToolchainName(value: String) {
    myName.text = value
  }

  /**
   * Compares the form with a toolchain in three stages: identity and environment fields, then the
   * CMake and tool paths, then the debugger. Paths go through FileUtil.pathsEqual rather than
   * string equality. Without a Docker editor, any Docker handler on the toolchain counts as a
   * change.
   */
  fun isModified(toolchain: CPPToolchains.Toolchain): Boolean {
    if (toolchain.name != effectiveToolchainName ||
        toolchain.environment != environment ||
        toolchain.toolSetKind != myToolSetKind ||
        !FileUtil.pathsEqual(toolchain.toolSetPath, selectedToolSetPath) ||
        myToolSetOptions.isModified(toolchain.toolSetOptions) ||
        toolchain.hostData != mySshCredentialsComponent.hostData ||
        if (myDockerSettingsComponent == null)
          toolchain.dockerSettingsHandler != null else
          myDockerSettingsComponent!!.isModified(toolchain.dockerSettingsHandler)) {
      return true
    }
    val customCMakePath = toolchain.customCMakePath
    val selectedCMake = selectedCMake
    if (!FileUtil.pathsEqual(customCMakePath, selectedCMake?.path) ||
        !FileUtil.pathsEqual(toolchain.customBuildToolPath, selectedCMakeBuildToolPath) ||
        !FileUtil.pathsEqual(toolchain.customCCompilerPath, selectedCMakeCCompilerPath) ||
        !FileUtil.pathsEqual(toolchain.customCXXCompilerPath, selectedCMakeCXXCompilerPath)) {
      return true
    }
    return toolchain.debugger != selectedDebugger
  }

  /**
   * Writes the form into the toolchain. Host data is resolved by HostData.updateHostData from the
   * SSH state, or from null for other kinds; with save, the panel keeps the resolved data, so a
   * following isModified sees no change. Non-Docker kinds lose their Docker handler, and the
   * debugger is overwritten only when the form yields one.
   */
  fun apply(toolchain: CPPToolchains.Toolchain, save: Boolean = false) {
    toolchain.name = effectiveToolchainName
    toolchain.environment = environment
    toolchain.toolSetKind = myToolSetKind
    toolchain.toolSetPath = selectedToolSetPath
    toolchain.toolSetOptions = selectedToolSetOptions
    toolchain.customCMakePath = selectedCMake?.path

    val curHostData = mySshCredentialsComponent.hostData
    val newHostData = if (isSsh) curHostData else null
    val actualHostData = HostData.updateHostData(newHostData, curHostData, effectiveToolchainName, save)
    toolchain.hostData = actualHostData
    if (save) {
      mySshCredentialsComponent.hostData = actualHostData
    }

    if (isDocker) {
      myDockerSettingsComponent?.apply(toolchain, effectiveToolchainName, save)
    }
    else {
      toolchain.dockerSettingsHandler = null
    }
    toolchain.customBuildToolPath = selectedCMakeBuildToolPath
    toolchain.customCCompilerPath = selectedCMakeCCompilerPath
    toolchain.customCXXCompilerPath = selectedCMakeCXXCompilerPath
    selectedDebugger?.let { toolchain.debugger = it }
  }

  /**
   * originalToolchainName is captured first. finally clears myUpdating before the toolset list and
   * debuggers are refreshed, so those steps run their listeners and checks normally. A new
   * toolchain takes the first detected toolset when none is selected, while an existing one keeps
   * its selection.
   */
  fun reset(toolchain: CPPToolchains.Toolchain, newToolchain: Boolean = false) {
    try {
      originalToolchainName = toolchain.name
      myUpdating = true
      doReset(toolchain)
    }
    finally {
      myUpdating = false
      updateToolSetsList(if (newToolchain) CPPToolchainsPanel.UpdateKind.WHEN_NO_SELECTION else CPPToolchainsPanel.UpdateKind.DO_NOT_UPDATE)
      updateComponentsOnToolSetChange()
    }
  }

  /**
   * Index 0 of the model is an empty string rendered as the detect entry, and detected paths
   * follow from index 1. Example: options a and b give the model empty string, a, b, and row 2
   * renders b. With no options, only the detect entry exists.
   */
  internal fun resetCMakeToolComboBox(cb: ComboBox<Any>, optValues: List<String>?, value: @NlsContexts.ListItem String?) {
    if (optValues.isNullOrEmpty()) {
      cb.model = CollectionComboBoxModel(listOf(""))
      cb.renderer = SimpleListCellRenderer.create("") { ToolchainsBundle.message("cpp.toolchains.cmake.detect") }
    }
    else {
      cb.renderer = SimpleListCellRenderer.create { label, _, index ->
        if (index == 0) label.text = ToolchainsBundle.message("cpp.toolchains.cmake.detect")
        else if (index > 0) label.text = optValues[index - 1]
      }
      cb.model = CollectionComboBoxModel(listOf("") + optValues)
    }
    setSelectedComboBoxValue(cb, value)
  }

  /**
   * The toolset model is loaded before the CMake and debugger models because resetCMakeModel reads
   * toolSet, whose getter uses the selected toolset path. The environment row is visible only when
   * the stored environment is non-empty.
   */
  private fun doReset(toolchain: CPPToolchains.Toolchain) {
    setToolchainName(toolchain.name)
    myEnvironment.text = toolchain.environment
    environmentSelected = myEnvironment.text.isNotEmpty()
    myEnvironment.isVisible = environmentSelected
    myEnvironmentLabel.isVisible = environmentSelected
    resetToolSetPathModel(toolchain)
    myToolSetOptions.reset(toolchain.toolSetOptions)
    mySshCredentialsComponent.hostData = toolchain.hostData
    // Reloads the SSH config list and preselects the config whose presentable id the stored host
    // data carries, if there is one.
    mySshCredentialsComponent.combo.reload(toolchain.hostData?.sshConfig?.createPresentableId(), SshConfigVisibility.App)
    myDockerSettingsComponent?.reset(toolchain.dockerSettingsHandler)
    resetCMakeModel(toolchain)
    // The debugger list here is built from the toolchain's own toolset, not from the panel's
    // toolSet getter.
    val toolSet = toolchain.toolSet

    resetDebuggersModel(toolSet, toolchain.debugger)

    resetCMakeToolComboBox(myCMakeBuildTool, null, toolchain.customBuildToolPath)
    // MSVC toolchains without cached compiler candidates start clang-cl detection in a scope tied
    // to the panel being shown, using the toolset path selected at this moment.
    if (toolchain.toolSetKind === CPPToolSet.Kind.MSVC && toolchain.customAutodetectedCCompilerPaths == null) {
      val currentToolSetPath = getSelectedComboBoxPathValue(myToolSetPath)
      showingScope("detect clangcl", block = ToolchainPanelDoResetClosure(currentToolSetPath, this, toolchain))
    }
    resetCMakeToolComboBox(myCMakeCCompiler, toolchain.customAutodetectedCCompilerPaths, toolchain.customCCompilerPath)
    resetCMakeToolComboBox(myCMakeCXXCompiler, toolchain.customAutodetectedCXXCompilerPaths, toolchain.customCXXCompilerPath)
  }

  /**
   * Items in order: bundled CMake when the toolchain supports it, a toolset CMake at
   * /usr/bin/cmake for remote-like kinds, the stored custom path unless it is that same file, then
   * the custom-entry marker. The selection is the toolset item when the stored path is the
   * toolset's CMake, otherwise the custom path, then the bundled item, then the first item.
   * Example: a local toolchain with no custom path selects bundled CMake when that is supported.
   */
  private fun resetCMakeModel(toolchain: CPPToolchains.Toolchain) {
    val items = ArrayList<Any>()
    val bundledCMakeItem = if (toolchain.supportsBundledCMake()) BUNDLED_CMAKE_ITEM else null
    bundledCMakeItem?.let { items.add(it) }
    val toolsetCMake = if (isSshOrWslOrDocker) ToolsetCMakeItem(toolSet, DEFAULT_REMOTE_CMAKE_PATH) else null
    toolsetCMake?.let { items.add(it) }
    val customCMake = toolchain.customCMakePath?.let { File(it) }
    if (customCMake != null) {
      val added = toolsetCMake != null && items.contains(toolsetCMake)
      if (!added || !FileUtil.filesEqual(toolsetCMake!!.value as? File, customCMake)) {
        items.add(customCMake)
      }
    }
    items.add(CUSTOM_CMAKE_ITEM)
    myCMakeModel.reset(items)

    myCMake.selectedItem = if (toolSet.isToolSetCMake(customCMake) && toolsetCMake != null) toolsetCMake
                          else customCMake ?: bundledCMakeItem ?: items.firstOrNull()
  }

  /**
   * MinGW lists the bundled marker, the stored path unless it is the BUNDLED_MINGW token, and the
   * custom-installation marker; other kinds list only the stored path. A stored path wins the
   * selection, then the bundled marker.
   */
  private fun resetToolSetPathModel(toolchain: CPPToolchains.Toolchain) {
    val items = ArrayList<Any>()
    val bundledMingw = if (toolchain.toolSetKind === CPPToolSet.Kind.MINGW) BUNDLED_MINGW_ITEM else null
    bundledMingw?.let { items.add(it) }
    val customToolSetPath = toolchain.toolSetPath?.let { if ("BUNDLED_MINGW" != it) it else null }
    customToolSetPath?.let { items.add(it) }
    if (toolchain.toolSetKind === CPPToolSet.Kind.MINGW) {
      items.add(CUSTOM_MINGW_ITEM)
    }
    myToolSetPathModel.reset(items)

    myToolSetPathModel.selectedItem = customToolSetPath ?: bundledMingw ?: items.firstOrNull()
  }

  /**
   * Items in order: bundled GDB and LLDB for local toolchains when supported and present,
   * /usr/bin/gdb for remote-like kinds, and the Rosetta GDB item when allowed. Toolsets accepting
   * custom GDB then add their own gdb, the stored gdb if different, the remembered system gdb for
   * local toolchains and the custom GDB marker; toolsets accepting custom LLDB add the stored lldb
   * path and the custom LLDB marker.
   */
  private fun resetDebuggersModel(toolSet: CPPToolSet, debugger: CPPDebugger?) {
    val items = ArrayList<Any>()
    val isLocalToolchain = !this.isSshOrWslOrDocker
    val hasBundledGdbItem = isLocalToolchain && toolSet.supportsDebugger(CPPDebugger.Kind.BUNDLED_GDB) && GDB.hasBundledGDB()
    if (hasBundledGdbItem) {
      items.add(BUNDLED_GDB_ITEM)
    }
    if (isLocalToolchain && toolSet.supportsDebugger(CPPDebugger.Kind.BUNDLED_LLDB) && LLDBDriverConfiguration.hasBundledLLDB()) {
      items.add(BUNDLED_LLDB_ITEM)
    }
    if (isSshOrWslOrDocker) {
      items.add(CustomDebuggerPath(CPPDebugger.Kind.CUSTOM_GDB, DEFAULT_REMOTE_GDB_PATH.path))
    }
    val hasRosettaItem = canHaveDockerRosettaIntegration(myDockerSettingsComponent?.isSshServerSelected ?: false)
    if (hasRosettaItem) {
      items.add(DockerRosettaGDBItem(toolSet))
    }
    if (toolSet.supportsDebugger(CPPDebugger.Kind.CUSTOM_GDB)) {
      toolSet.gdbPath?.let {
        items.add(ToolsetGDBItem(toolSet, it))
      }
      debugger?.let { dbg ->
        dbg.gdbExecutable?.let { path ->
          if (!FileUtil.filesEqual(path, toolSet.gdbPath)) {
            items.add(CustomDebuggerPath(CPPDebugger.Kind.CUSTOM_GDB, path.path))
          }
        }
      }
      if (!isSshOrWslOrDocker) {
        mySystemGdbFromPath?.let { gdb ->
          items.add(CustomDebuggerPath(CPPDebugger.Kind.CUSTOM_GDB, gdb.file.path))
        }
      }
      items.add(CUSTOM_GDB_ITEM)
    }
    if (toolSet.supportsDebugger(CPPDebugger.Kind.CUSTOM_LLDB)) {
      if (debugger != null && debugger.kind == CPPDebugger.Kind.CUSTOM_LLDB) {
        items.add(CustomDebuggerPath(CPPDebugger.Kind.CUSTOM_LLDB, debugger.customPath ?: ""))
      }
      items.add(CUSTOM_LLDB_ITEM)
    }
    myDebuggersModel.reset(items)

    // Chooses the selection from the stored debugger. Bundled GDB maps to the Rosetta item first
    // when present, and selectedDebugger maps that item back to bundledGdb. Example: a local
    // CUSTOM_GDB whose executable equals toolSet.gdbPath selects ToolsetGDBItem rather than a
    // CustomDebuggerPath. A debugger the toolset cannot use falls back to /usr/bin/gdb for
    // remote-like kinds, else to the first item.
    val item = when {
      debugger == null -> items.firstOrNull()
      debugger.kind == CPPDebugger.Kind.BUNDLED_GDB && hasRosettaItem -> DockerRosettaGDBItem(toolSet)
      debugger.kind == CPPDebugger.Kind.BUNDLED_GDB && hasBundledGdbItem -> BUNDLED_GDB_ITEM
      debugger.kind == CPPDebugger.Kind.BUNDLED_LLDB && toolSet.supportsDebugger(CPPDebugger.Kind.BUNDLED_LLDB) -> BUNDLED_LLDB_ITEM
      debugger.kind == CPPDebugger.Kind.CUSTOM_GDB && toolSet.supportsDebugger(CPPDebugger.Kind.CUSTOM_GDB) -> {
        if (toolSet.gdbPath != null &&
            debugger.gdbExecutable?.let { FileUtil.filesEqual(it, toolSet.gdbPath) } == true) {
          ToolsetGDBItem(toolSet, debugger.gdbExecutable!!)
        }
        else {
          CustomDebuggerPath(CPPDebugger.Kind.CUSTOM_GDB, debugger.gdbExecutable?.path ?: "")
        }
      }
      debugger.kind == CPPDebugger.Kind.CUSTOM_LLDB && toolSet.supportsDebugger(CPPDebugger.Kind.CUSTOM_LLDB) -> {
        CustomDebuggerPath(CPPDebugger.Kind.CUSTOM_LLDB, debugger.customPath ?: "")
      }
      isSshOrWslOrDocker -> CustomDebuggerPath(CPPDebugger.Kind.CUSTOM_GDB, DEFAULT_REMOTE_GDB_PATH.path)
      else -> items.firstOrNull()
    }
    myDebuggersModel.selectedItem = item
  }

  private val isSsh
    get() = myToolSetKind === CPPToolSet.Kind.SSH
  private val isWsl
    get() = myToolSetKind === CPPToolSet.Kind.WSL
  private val isDocker
    get() = myToolSetKind === CPPToolSet.Kind.DOCKER
  /**
   * Delegates to the kind's isRemoteLike, which drives the local-versus-remote branches in this
   * panel.
   */
  private val isSshOrWslOrDocker: Boolean
    get() = myToolSetKind.isRemoteLike

  internal val selectedSshConfig: SshConfig?
    get() = mySshCredentialsComponent.combo.selectedSshConfig

  /**
   * Example: a local Docker toolchain on an arm64 macOS host returns true; a remote Docker host,
   * another OS or another CPU returns false.
   */
  internal fun canHaveDockerRosettaIntegration(isRemoteDocker: Boolean): Boolean =
    isDocker && OS.CURRENT == OS.macOS && CpuArch.isArm64() && !isRemoteDocker

  val effectiveToolchainName: String
    get() = CPPToolchains.Toolchain.normalizeToolchainNameOrUnnamed(myName.text)

  /**
   * The bundled MinGW marker is stored as the literal BUNDLED_MINGW token, the same token that
   * updateToolSetsList and resetToolSetPathModel translate back.
   */
  internal val selectedToolSetPath: String?
    get() = if (myToolSetPath.selectedItem == BUNDLED_MINGW_ITEM) "BUNDLED_MINGW" else getSelectedComboBoxPathValue(myToolSetPath)

  /**
   * Each read calls myToolSetOptions.apply() to collect the current options.
   */
  private val selectedToolSetOptions: List<CPPToolSet.Option>
    get() = myToolSetOptions.apply()

  /**
   * Marker items are compared by equality in the when branches of selectedDebugger, selectedCMake
   * and the debugger item listener.
   */
  @Suppress("CompanionObjectInExtension")
  companion object {
    val BUNDLED_CMAKE_ITEM = BundledExecutable(ToolchainsBundle.message("cpp.toolchains.bundled.cmake.item"))

    private val CUSTOM_CMAKE_ITEM = CustomEditableToolchainItem(ToolchainsBundle.message("cpp.toolchains.custom.cmake.exe"))

    val BUNDLED_GDB_ITEM = BundledExecutable(ToolchainsBundle.message("cpp.toolchains.bundled.gdb.item"))

    val BUNDLED_LLDB_ITEM = BundledExecutable(ToolchainsBundle.message("cpp.toolchains.bundled.lldb.item"))

    private val CUSTOM_GDB_ITEM = CustomEditableToolchainItem(ToolchainsBundle.message("cpp.toolchains.custom.gdb.exe"))

    // Default tool locations offered for remote-like toolchains.
    private val DEFAULT_REMOTE_CMAKE_PATH = File("/usr/bin/cmake")
    private val DEFAULT_REMOTE_GDB_PATH = File("/usr/bin/gdb")

    internal val BUNDLED_MINGW_ITEM = BundledExecutable(ToolchainsBundle.message("cpp.toolchains.bundled.mingw.item"))

    private val CUSTOM_MINGW_ITEM = CustomEditableToolchainItem(ToolchainsBundle.message("cpp.toolchains.custom.mingw.installation"))
  }

  /**
   * Runs findSystemLldb on the IO dispatcher. ControlFlowException is rethrown rather than logged,
   * as the platform requires; other failures are logged as warnings and leave the reference
   * unchanged.
   */
  internal suspend fun detectSystemLldb() {
    withContext(Dispatchers.IO) {
      try {
        this@ToolchainPanel.myDetectedSystemLldb.set(findSystemLldb())
      }
      catch (e: Exception) {
        if (e is ControlFlowException) throw e
        LOG.warn("Failed to detect system lldb", e)
      }
    }
  }

  /**
   * Bundled CMake yields SelectedCMake(true, null); otherwise the result wraps the editor's path,
   * or is null when no path is set.
   */
  val selectedCMake: SelectedCMake?
    get() {
      return when (val selectedItem = myCMake.getSelectedItem()) {
        BUNDLED_CMAKE_ITEM -> SelectedCMake(true, null)
        else -> getSelectedComboBoxPathValue(myCMake)?.let { SelectedCMake(false, it) }
      }
    }

  private val selectedCMakeBuildToolPath: String?
    get() = getSelectedComboBoxPathValue(myCMakeBuildTool)
  private val selectedCMakeCCompilerPath: String?
    get() = getSelectedComboBoxPathValue(myCMakeCCompiler)
  private val selectedCMakeCXXCompilerPath: String?
    get() = getSelectedComboBoxPathValue(myCMakeCXXCompiler)

  /**
   * Bundled items and the Rosetta item map to bundled debuggers. Any other item uses the editor
   * text with the custom kind set by the item listener, and gives null when no custom kind is set.
   */
  internal val selectedDebugger: CPPDebugger?
    get() = when (myDebugger.selectedItem) {
      BUNDLED_LLDB_ITEM -> CPPDebugger.bundledLldb()
      BUNDLED_GDB_ITEM -> CPPDebugger.bundledGdb()
      is DockerRosettaGDBItem -> CPPDebugger.bundledGdb()
      else -> {
        val pathFromEditor = getSelectedComboBoxPathValue(myDebugger)
        when (getCustomDebuggerKind(myDebugger)) {
          CPPDebugger.Kind.CUSTOM_GDB -> CPPDebugger.customGdb(pathFromEditor)
          CPPDebugger.Kind.CUSTOM_LLDB -> CPPDebugger.customLldb(pathFromEditor)
          else -> null
        }
      }
    }

  /**
   * Skipped during reset; reset calls it itself once loading is done.
   */
  private fun updateComponentsOnToolSetChange() {
    if (myUpdating) return
    updateDebuggersModelOnToolSetChange()
    runChecks()
  }

  /**
   * Rebuilds the debugger list for the current toolset while trying to keep the current choice; if
   * nothing fits, the first item is selected before update.
   */
  private fun updateDebuggersModelOnToolSetChange() {
    resetDebuggersModel(toolSet, selectedDebugger)
    if (myDebuggersModel.selectedItem == null) {
      myDebuggersModel.selectedItem = myDebuggersModel.get(0)
    }
    myDebuggersModel.update()
  }

  /**
   * The path is remembered for later resets; the combo gets it at once only for local toolchains,
   * and only when an equal item is not already present.
   */
  fun updateDebuggerModelSystemGdbFromPath(gdbFromPath: FileName) {
    mySystemGdbFromPath = gdbFromPath
    val customDebuggerPath = CustomDebuggerPath(CPPDebugger.Kind.CUSTOM_GDB, gdbFromPath.file.path)
    if (!isSshOrWslOrDocker && !myDebuggersModel.contains(customDebuggerPath)) {
      myDebuggersModel.add(customDebuggerPath)
    }
  }

  /**
   * Null when the environment toggle is off or the field is empty.
   */
  private val environment: String?
    get() = if (environmentSelected) StringUtil.nullize(myEnvironment.text) else null

  fun debuggerFileChooserTitle(): String {
    if (getCustomDebuggerKind(myDebugger) == CPPDebugger.Kind.CUSTOM_LLDB) {
      return ToolchainsBundle.message("file.chooser.lldb.title")
    }
    return ToolchainsBundle.message("file.chooser.gdb.title")
  }
}

/**
 * Small-font label for the version and status text under the combos.
 */
private fun createVersionLabel(): JBLabel {
  return JBLabel().apply { font = UIUtil.getLabelFont(UIUtil.FontSize.SMALL) }
}
