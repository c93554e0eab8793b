package com.jetbrains.cidr.meson.ui.executable

import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.bindText
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.meson.bundle.MesonBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * The meson executable part of the Meson settings page: the text the executable field shows while empty, and a comment
 * row telling the version of the chosen executable, checked again whenever the executable or the toolchain changes.
 */
class MesonExternalToolConfigurable(
  private val project: Project,
  private val name: String,
  private val toolchainProperty: ObservableProperty<CPPToolchains.Toolchain?>,
  private val executableProperty: ObservableProperty<String>,
) {
  val emptyText: ObservableProperty<String> = AtomicProperty(DEFAULT_EXECUTABLE)

  private val versionText = AtomicProperty("")

  fun commentCreator(): Panel.() -> Unit = {
    row("") {
      label("").bindText(versionText)
    }
  }

  /** Checks the version of the executable now and after each change, while the page is shown. */
  suspend fun serve() {
    val changes = Channel<Unit>(Channel.CONFLATED)
    executableProperty.afterChange { changes.trySend(Unit) }
    toolchainProperty.afterChange { changes.trySend(Unit) }
    changes.trySend(Unit)
    for (change in changes) {
      val executable = executableProperty.get().ifBlank { DEFAULT_EXECUTABLE }
      val version = withContext(Dispatchers.IO) { readVersion(executable) }
      versionText.set(if (version != null) MesonBundle.message("settings.executable.version", name, version)
                      else MesonBundle.message("settings.executable.not.found", executable))
    }
  }

  private fun readVersion(executable: String): String? = try {
    val process = ProcessBuilder(executable, "--version").redirectErrorStream(true).start()
    val output = process.inputStream.bufferedReader().readText().trim()
    if (process.waitFor(10, TimeUnit.SECONDS) && process.exitValue() == 0) output.lineSequence().firstOrNull() else null
  }
  catch (e: Exception) {
    null
  }

  private companion object {
    const val DEFAULT_EXECUTABLE = "meson"
  }
}
