// Stand-in for the rd protocol model of the C/C++ project model that the frontend pushes to the language backend: the
// compile settings of each source (and of files only seen, weakly), the fallback toolset, the project's roots and the
// snapshot's version; and the backend's questions about files, its reloads and its caches.
package com.jetbrains.rider.model

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rdserver.core.NoWireSerializer

/** How one file is compiled, as the backend takes it. */
data class RadSourceFileSettings(
  val languageKind: String,
  val compilerSwitches: List<String>,
  val headerSearchPaths: List<String>,
  val predefinedMacros: List<String>,
  val toolset: RadToolsetSettings,
)

/** What the compiler itself brings: its features, read from its predefined macros. */
data class RadToolsetSettings(
  val compilerExecutable: String?,
  val hasGnuC: Boolean,
  val hasStrictAnsi: Boolean,
  val hasWinMacro: Boolean,
  val hasMingwMacro: Boolean,
  val sizeTUnderlyingType: RadSizeTUnderlyingType?,
)

class RadProjectModel {
  val sources = ViewableMap<String, RadSourceFileSettings>()
  val weakSources = ViewableMap<String, RadSourceFileSettings>()
  val fallback = Property<RadToolsetSettings?>(null)
  val projectName = Property("")
  val basePath = Property("")
  val sourceRoots = Property<List<String>>(emptyList())
  val version = Property(0L)

  val isLibraryFile: RdCall<String, Boolean> = RdCall(NoWireSerializer(), NoWireSerializer())
  val isLibraryFileOnEdtHack: RdCall<String, Boolean> = RdCall(NoWireSerializer(), NoWireSerializer())
  val isInProjectModel: RdCall<String, Boolean> = RdCall(NoWireSerializer(), NoWireSerializer())
  val waitForCaches: RdCall<String, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
  /** Fired when the backend has reloaded and needs the project model again. */
  val onReload = Signal<ClientId>()
}

val Solution.radProjectModel: RadProjectModel get() = extModel(RadProjectModel::class.java) { RadProjectModel() }
