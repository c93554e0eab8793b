package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project
import com.intellij.util.ThreeState
import com.intellij.util.ui.ThreeStateCheckBox

/**
 * Whether the project's Python interpreter is handed to CMake: yes, no, or not decided yet (UNSURE).
 */
@Service(Service.Level.PROJECT)
@State(name = "CMakePythonSettings", storages = [Storage("cmake.python.xml")])
class CMakePythonSettingsService : PersistentStateComponent<CMakePythonSettingsService.SettingsState> {
  class SettingsState {
    var pythonState: ThreeState = ThreeState.UNSURE
  }

  private var state = SettingsState()

  fun getPythonState(): ThreeState = state.pythonState

  fun setPythonState(value: ThreeState) {
    state.pythonState = value
  }

  override fun getState(): SettingsState = state

  override fun loadState(state: SettingsState) {
    this.state = state
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CMakePythonSettingsService = project.getService(CMakePythonSettingsService::class.java)
  }
}

fun ThreeState.toCheckBoxState(): ThreeStateCheckBox.State = when (this) {
  ThreeState.YES -> ThreeStateCheckBox.State.SELECTED
  ThreeState.NO -> ThreeStateCheckBox.State.NOT_SELECTED
  ThreeState.UNSURE -> ThreeStateCheckBox.State.DONT_CARE
}

fun ThreeStateCheckBox.State.fromCheckBoxState(): ThreeState = when (this) {
  ThreeStateCheckBox.State.SELECTED -> ThreeState.YES
  ThreeStateCheckBox.State.NOT_SELECTED -> ThreeState.NO
  ThreeStateCheckBox.State.DONT_CARE -> ThreeState.UNSURE
}
