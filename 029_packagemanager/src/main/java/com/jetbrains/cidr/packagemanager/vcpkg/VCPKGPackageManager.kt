package com.jetbrains.cidr.packagemanager.vcpkg

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatus
import com.jetbrains.cidr.packagemanager.calling.VcpkgExecutionFail
import com.jetbrains.cidr.packagemanager.commandline.CommandLineProcessListener
import com.jetbrains.cidr.packagemanager.commandline.GitProgressParser
import com.jetbrains.cidr.packagemanager.vcpkg.components.VCPKGPackageManagerContent
import com.jetbrains.cidr.packagemanager.vcpkg.execution.ProcessCommandLineBuilder
import com.jetbrains.cidr.packagemanager.vcpkg.execution.ProcessCommandLineType
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.deleteRecursively
import kotlin.io.path.exists

/**
 * Shared top-level logger for this package, registered under the content component's class.
 */
val logger = Logger.getInstance(VCPKGPackageManagerContent::class.java)

/**
 * Runs one command line of a package manager and gives its output, or the problem when it fails.
 */
typealias VcpkgRunner = (ProcessCommandLineBuilder) -> CallEngineStatus<String>

/**
 * One vcpkg installation: a clone of [baseUrl] in [path], and what its `search`, `list` and `upgrade` commands last told.
 */
class VCPKGPackageManager(
  var name: String,
  val path: Path,
  val baseUrl: String,
  val isForcedBundledNinjaCMake: AtomicProperty<Boolean> = AtomicProperty(false),
) : Disposable {
  /**
   * Installed packages by name: each triplet's package, and the description. Null until vcpkg has listed them.
   */
  val installedPackages: AtomicProperty<Map<String, Pair<Map<String, VCPKGTripletPackage>, String>>?> = AtomicProperty(null)
  val installedClassicPackages: AtomicProperty<List<VCPKGTripletDescriptionPackage>> = AtomicProperty(emptyList())
  val availablePackages: AtomicProperty<List<VCPKGDescriptionPackage>> = AtomicProperty(emptyList())

  /**
   * Packages whose port has a newer version: name to triplet to (installed, available).
   */
  val upgradablePackages: AtomicProperty<Map<String, Map<String, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>> =
    AtomicProperty(emptyMap())

  val executablePath: Path
    get() = path.resolve(if (SystemInfo.isWindows) "vcpkg.exe" else "vcpkg")

  private val bootstrapPath: Path
    get() = path.resolve(if (SystemInfo.isWindows) "bootstrap-vcpkg.bat" else "bootstrap-vcpkg.sh")

  fun command(type: ProcessCommandLineType, vararg parameters: String): ProcessCommandLineBuilder =
    ProcessCommandLineBuilder(type, path.toFile(), parameters.toList()).withForcedCMakeNinja(isForcedBundledNinjaCMake.get())

  /**
   * Reads the installed, available and upgradable packages; fails when there is no vcpkg in [path].
   */
  fun start(project: Project, runner: VcpkgRunner): CallEngineStatus<VCPKGPackageManager> {
    if (!Files.isRegularFile(executablePath)) {
      return CallEngineStatus(problem = VcpkgExecutionFail("vcpkg is not found in $path", null))
    }
    return refresh(runner).withTransformResult { this }
  }

  fun refresh(runner: VcpkgRunner): CallEngineStatus<Unit> =
    runner(command(ProcessCommandLineType.VCPKG, "list")).withTransformResult { output ->
      val installed = parseList(output)
      installedClassicPackages.set(installed)
      installedPackages.set(installed.groupBy { it.name }.mapValues { (_, pkgs) ->
        pkgs.associate { it.triplet to it.toVcpkgTripletPackage() } to pkgs.first().description
      })
    } + {
      runner(command(ProcessCommandLineType.VCPKG, "search")).withTransformResult { availablePackages.set(parseSearch(it)) }
    } + {
      runner(command(ProcessCommandLineType.VCPKG, "upgrade")).withTransformResult { upgradablePackages.set(parseUpgradable(it)) }
    }

  /**
   * Clones vcpkg into [path] when it is not there, bootstraps it when it has no executable, then starts it.
   */
  fun safeStartWithInstall(project: Project, runner: VcpkgRunner, indicator: ProgressIndicator): CallEngineStatus<VCPKGPackageManager> {
    val cloned: CallEngineStatus<Unit> =
      if (path.resolve(".git").exists() || Files.isRegularFile(bootstrapPath)) CallEngineStatus(Unit)
      else {
        path.toAbsolutePath().parent?.let { Files.createDirectories(it) }
        runner(ProcessCommandLineBuilder(ProcessCommandLineType.GIT, path.toAbsolutePath().parent?.toFile(),
                                         listOf("clone", "--progress", baseUrl, path.toAbsolutePath().toString()),
                                         processListeners = listOf(CommandLineProcessListener(GitProgressParser(indicator)))))
          .withTransformResult { }
      }
    return cloned + {
      if (Files.isRegularFile(executablePath)) CallEngineStatus(Unit)
      else runner(command(ProcessCommandLineType.BOOTSTRAP, "-disableMetrics")).withTransformResult { }
    } + { start(project, runner) }
  }

  /**
   * Forgets the packages and, when asked, deletes the folder of this vcpkg.
   */
  @OptIn(kotlin.io.path.ExperimentalPathApi::class)
  fun safeRemove(indicator: ProgressIndicator, removeFolder: Boolean): CallEngineStatus<Unit> {
    installedPackages.set(null)
    if (!removeFolder || !path.exists()) return CallEngineStatus(Unit)
    indicator.text = path.toString()
    return try {
      path.deleteRecursively()
      CallEngineStatus(Unit)
    }
    catch (e: java.io.IOException) {
      CallEngineStatus(problem = VcpkgExecutionFail(e.message ?: e.toString(), null))
    }
  }

  /**
   * The install of a test: nothing is cloned, the manager counts as installed.
   */
  fun testInstall(): CallEngineStatus<Unit> = CallEngineStatus(Unit)

  /**
   * The port of each name as `vcpkg search` gives it, null for names that no port has.
   */
  fun getPackagesByNames(indicator: ProgressIndicator, names: List<String>, runner: VcpkgRunner): CallEngineStatus<List<VCPKGDescriptionPackage?>> =
    runner(command(ProcessCommandLineType.VCPKG, "search")).withTransformResult { output ->
      val ports = parseSearch(output).associateBy { it.name }
      names.map { ports[it] }
    }

  override fun dispose() {}

  override fun toString(): String = "VCPKGPackageManager(name='$name', path=$path)"

  companion object {
    private const val PORT = "[a-z0-9]+(?:-[a-z0-9]+)*"
    private val searchLine = Regex("^($PORT)\\s+(\\S+)(?:\\s+(.*))?$")
    private val listLine = Regex("^($PORT):(\\S+)\\s+(\\S+)(?:\\s+(.*))?$")
    private val upgradeLine = Regex("^\\s*($PORT):(\\S+)\\s+(\\S+)\\s+->\\s+(\\S+)\\s*$")
    private val semver = Regex("^(\\d+)\\.(\\d+)\\.(\\d+)(?:-([0-9A-Za-z.-]+))?(?:\\+([0-9A-Za-z.-]+))?$")
    private val date = Regex("^(\\d{4})-(\\d{2})-(\\d{2})((?:\\.\\d+)*)$")
    private val number = Regex("^\\d+(?:\\.\\d+)*$")

    /**
     * "1.2.3#4" and the like: the version with its port version after "#".
     */
    fun parseVersionWithPort(s: String): VCPKGVersionWithPort {
      val port = s.substringAfterLast('#', "").toIntOrNull()
      return VCPKGVersionWithPort(parseVersion(if (port != null) s.substringBeforeLast('#') else s), port)
    }

    fun parseVersion(s: String): VCPKGVersion {
      semver.matchEntire(s)?.let { m ->
        val (major, minor, patch, pre, build) = m.destructured
        return VCPKGVersion.VCPKGSemverVersion(
          major.toInt(), minor.toInt(), patch.toInt(),
          pre.takeIf { it.isNotEmpty() }?.let { VCPKGVersion.VCPKGSemverVersion.PreBuildReleaseId(it.split('.')) },
          build.takeIf { it.isNotEmpty() }?.let { VCPKGVersion.VCPKGSemverVersion.PreBuildReleaseId(it.split('.')) })
      }
      date.matchEntire(s)?.let { m ->
        val (year, month, day, dots) = m.destructured
        return VCPKGVersion.VCPKGDateVersion(year.toInt(), month.toInt(), day.toInt(), dots.split('.').drop(1).map { it.toInt() })
      }
      if (number.matches(s)) return VCPKGVersion.VCPKGNumberVersion(s.split('.'))
      return VCPKGVersion.VCPKGStringVersion(s)
    }

    /**
     * The ports of `vcpkg search`, by name; feature lines ("port[feature]") and notes are left out.
     */
    fun parseSearch(output: String): List<VCPKGDescriptionPackage> =
      output.lineSequence().mapNotNull { line ->
        val m = searchLine.matchEntire(line.trimEnd()) ?: return@mapNotNull null
        VCPKGDescriptionPackage(m.groupValues[1], parseVersionWithPort(m.groupValues[2]), m.groupValues[3])
      }.toList().sortedWith(VCPKGPackageManagerParsePackagesInlinedSortedByClosure())

    /**
     * The installed packages of `vcpkg list`, one per name and triplet.
     */
    fun parseList(output: String): List<VCPKGTripletDescriptionPackage> =
      output.lineSequence().mapNotNull { line ->
        val m = listLine.matchEntire(line.trimEnd()) ?: return@mapNotNull null
        VCPKGTripletDescriptionPackage(m.groupValues[1], parseVersionWithPort(m.groupValues[3]), m.groupValues[2], m.groupValues[4])
      }.toList()

    /**
     * The "name:triplet  old -> new" lines of a dry `vcpkg upgrade`.
     */
    fun parseUpgradable(output: String): Map<String, Map<String, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>> =
      output.lineSequence().mapNotNull { upgradeLine.matchEntire(it) }
        .groupBy({ it.groupValues[1] }) { it.groupValues[2] to (parseVersionWithPort(it.groupValues[3]) to parseVersionWithPort(it.groupValues[4])) }
        .mapValues { (_, triplets) -> triplets.toMap() }
  }
}
