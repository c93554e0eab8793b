/*
 * Runs a CMake tools check in three steps and shows the result on a hyperlink label: prepareOnAWT
 * snapshots the panel's settings into a CMakeToolsState, runInBackground stores a dev environment
 * result in that state, and applyOnAWT turns it into an icon and text. applyOnAWT reads the
 * devEnvironment that runInBackground stores, so the background step has to finish first. The
 * label's click action lives in myHyperlinkListener and is replaced on each apply.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.ScrollPaneFactory
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsPanel
import com.jetbrains.cidr.cpp.toolchains.Checker
import com.jetbrains.cidr.cpp.toolchains.DevEnvironmentChecker
import com.jetbrains.cidr.cpp.toolchains.EMPTY_DEV_ENVIRONMENT
import com.jetbrains.cidr.cpp.ui.ERROR_ICON
import com.jetbrains.cidr.cpp.ui.NO_ICON
import com.jetbrains.cidr.cpp.ui.WARNING_ICON
import javax.swing.Icon
import javax.swing.JTextArea
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener

internal class CMakeToolsStateChecker(
  private val cmakeToolsCheckLabel: HyperlinkLabel,
  private val myCMakeMake: ComboBox<Any>,
  private val myCMakeCCompiler: ComboBox<Any>,
  private val myCMakeCXXCompiler: ComboBox<Any>,
  private val toolchainPanel: ToolchainPanel
    ) : Checker<CMakeToolsState>("cmake tools checker") {
  /**
   * Action for a label click. It is set only when the error has extra details and cleared when
   * there is no error.
   */
  private var myHyperlinkListener: (() -> Unit)? = null

  init {
    // The listener is registered once and reads myHyperlinkListener at click time, so later
    // assignments change what a click does without adding listeners.
    cmakeToolsCheckLabel.addHyperlinkListener(object : HyperlinkListener {
      override fun hyperlinkUpdate(e: HyperlinkEvent) {
        if (e.eventType == HyperlinkEvent.EventType.ACTIVATED) {
          myHyperlinkListener?.invoke()
        }
      }
    })
  }

  override fun setProgressIcon(icon: Icon?) {
    cmakeToolsCheckLabel.setIcon(icon)
  }

  override fun prepareOnAWT(): CMakeToolsState {

    // Clears the previous result before the new check's state is built.
    cmakeToolsCheckLabel.setText(null)

    // A fresh template toolchain is filled from the panel's current values, so unapplied edits are
    // checked too.
    val toolchain = CPPToolchainsPanel.createTemplateToolchain()
    toolchainPanel.apply(toolchain)

    val toolSetKind = toolchain.getToolSetKind()
    // The environment is null when the tool set needs a home path but has none, or when no CMake
    // is selected; the background checkers then receive null.
    val cMakeEnvironment: CPPEnvironment? = if (toolSetKind.requiresHomePath() && toolchain.getToolSetPath() == null) {
      null
    }
    else if (toolchainPanel.selectedCMake == null) {
      null
    }
    else {
      CPPEnvironment(toolchain)
    }

    return CMakeToolsState(
      toolchain,
      cMakeEnvironment,
      myCMakeMake,
      myCMakeCCompiler,
      myCMakeCXXCompiler).also {
      it.prepareOnAWT()
    }
  }

  override fun runInBackground(state: CMakeToolsState) {

    // Every registered extension is asked. Only the first result is used, and a second one only
    // trips the assertion below.
    val devEnvs = DevEnvironmentChecker.EP_NAME.extensions.map { it.checkDevEnvironment(state.environment) }
    LOG.assertTrue(devEnvs.size < 2, "Multiple checkers are not handled correctly")

    // With no extensions registered, EMPTY_DEV_ENVIRONMENT stands in, so applyOnAWT always has a
    // value to read.
    val devEnv = devEnvs.firstOrNull() ?: EMPTY_DEV_ENVIRONMENT
    state.devEnvironment = devEnv
  }

  override fun applyOnAWT(state: CMakeToolsState) {
    state.applyOnAWT()

    if (StringUtil.isNotEmpty(state.devEnvironment.error)) {
      // An error with something still detected shows a warning; an error with nothing detected
      // shows an error icon.
      val icon = if (state.devEnvironment.isAnythingDetected) WARNING_ICON else ERROR_ICON
      cmakeToolsCheckLabel.setIcon(icon)

      if (StringUtil.isNotEmpty(state.devEnvironment.errorExtra)) {
        cmakeToolsCheckLabel.setTextWithHyperlink(ToolchainsBundle.message(
          "cpp.toolchains.cmake.tools.check.label", state.devEnvironment.error))

        // The closure captures this state, so the dialog shows the errorExtra from the check that
        // set it, in a 20-row by 80-column text area.
        myHyperlinkListener = {
          val builder = DialogBuilder(cmakeToolsCheckLabel)
          val textArea = JTextArea(state.devEnvironment.errorExtra, 20, 80)
          builder.setCenterPanel(ScrollPaneFactory.createScrollPane(textArea))
          builder.setPreferredFocusComponent(textArea)
          builder.setTitle(ToolchainsBundle.message("cpp.toolchains.cmake.error"))
          builder.addCloseButton()
          builder.show()
        };
      }
      else {
        cmakeToolsCheckLabel.setText(state.devEnvironment.error)
      }
    }
    else {
      // No error: the icon, text and click action are all reset.
      cmakeToolsCheckLabel.setIcon(NO_ICON)
      cmakeToolsCheckLabel.setText(null)
      myHyperlinkListener = null
    }
  }

  companion object {
    private val LOG = Logger.getInstance(CMakeToolsStateChecker::class.java)
  }
}
