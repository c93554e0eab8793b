package com.intellij.clion.west.settings

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

/**
 * The project's west settings: the toolchain, the build directory (relative to the project) and the `west build`
 * options. Each change is told to the [Listener]s.
 */
@Service(Service.Level.PROJECT)
@State(name = "WestSettings", storages = [Storage("west.xml")])
class WestSettings(private val project: Project) : PersistentStateComponent<WestSettings.WestState> {
  class WestState {
    var toolchainName: String? = null
    var buildDir: String = DEFAULT_BUILD_DIR
    var buildOptions: String? = null
  }

  @Volatile
  private var state = WestState()

  var toolchainName: String?
    get() = state.toolchainName
    set(value) {
      if (state.toolchainName == value) return
      state.toolchainName = value
      project.messageBus.syncPublisher(Listener.TOPIC).onToolchainNameChanged(value)
    }

  val buildDir: String get() = state.buildDir

  val buildOptions: String? get() = state.buildOptions

  fun setBuildDirAndOptions(buildDir: String, buildOptions: String?) {
    val oldBuildDir = state.buildDir
    val oldBuildOptions = state.buildOptions
    if (oldBuildDir == buildDir && oldBuildOptions == buildOptions) return
    state.buildDir = buildDir
    state.buildOptions = buildOptions
    project.messageBus.syncPublisher(Listener.TOPIC).onBuildDirOrOptionsChanged(oldBuildDir, buildDir, oldBuildOptions, buildOptions)
  }

  override fun getState(): WestState = state

  override fun loadState(state: WestState) {
    val oldToolchainName = this.state.toolchainName
    this.state = state
    if (oldToolchainName != state.toolchainName) project.messageBus.syncPublisher(Listener.TOPIC).onToolchainNameChanged(state.toolchainName)
  }

  interface Listener {
    fun onToolchainNameChanged(newValue: String?)

    fun onBuildDirOrOptionsChanged(oldBuildDir: String, newBuildDir: String, oldBuildOptions: String?, newBuildOptions: String?)

    companion object {
      @JvmField
      val TOPIC: Topic<Listener> = Topic(Listener::class.java)
    }
  }

  companion object {
    const val DEFAULT_BUILD_DIR: String = "build"

    fun getInstance(project: Project): WestSettings = project.service()
  }
}
