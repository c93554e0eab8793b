/*
 * Checks the SSH connection of the panel's selected config. prepareOnAWT captures the credentials
 * into a fresh MySshState. runInBackground verifies the connection and remote environment and
 * fills in the state's icon and text. applyOnAWT shows them in the status component, so it must
 * run only after runInBackground has set both lateinit fields.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.ssh.config.unified.SshConfigManager
import com.intellij.ui.SimpleColoredComponent
import com.jetbrains.cidr.cpp.toolchains.Checker
import com.jetbrains.cidr.cpp.ui.toUIStatus
import com.jetbrains.cidr.system.RemoteUtil

import javax.swing.Icon

class ToolchainPanelAddConnectionCheckerCheckerClosure(private val panel: ToolchainPanel, private val status: SimpleColoredComponent)
  : Checker<MySshState>("connection checker") {
  /**
   * If no config is selected, or no current data exists for its id, the credentials are null, and
   * that null is still passed on to verification.
   */
  override fun prepareOnAWT(): MySshState = MySshState(panel.selectedSshConfig?.let {
    SshConfigManager.getInstance(null).findCurrentDataById(it.id)?.copyToCredentials()
  })

  override fun runInBackground(state: MySshState) {
    val result = RemoteUtil.verifyConnectionAndRemoteEnvironment(state.credentials)
    val uiStatus = toUIStatus(result)
    state.icon = uiStatus.first
    state.text = uiStatus.second
  }

  override fun applyOnAWT(state: MySshState) {
    // Clearing first stops text from earlier runs piling up, since append adds to what is already
    // there.
    status.clear()
    status.setIcon(state.icon)
    status.append(state.text)
  }

  override fun setProgressIcon(icon: Icon?) {
    status.setIcon(icon)
  }
}
