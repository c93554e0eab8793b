package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.util.system.CpuArch
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.cpp.toolchains.msvc.CLionMsvcEnvCache
import com.jetbrains.cidr.cpp.toolchains.msvc.MSVCArch
import com.jetbrains.cidr.lang.toolchains.CidrFileSeparators
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import org.jdom.Element
import java.io.File
import java.nio.file.Path
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

/**
 * A Visual Studio tool set: its home holds `VC\Auxiliary\Build\vcvarsall.bat`, whose variables (for the chosen
 * architecture, platform and toolset version) every command line gets.
 */
class MSVC(home: File) : CPPToolSetWithHome(Kind.MSVC, home) {
  /** One setting of the tool set, kept in the toolchain's XML as `<option name=... value=...>`. */
  abstract class MSVCOption(private val name: String, private val value: String) : Option {
    override fun getValue(): String = value
    override fun getUniqueID(): String = name
    override fun write(option: Element) {
      option.setAttribute("name", name)
      option.setAttribute("value", value)
    }
    override fun equals(other: Any?) = other is MSVCOption && other.javaClass == javaClass && other.value == value
    override fun hashCode() = name.hashCode() * 31 + value.hashCode()
    override fun toString() = "$name=$value"
  }

  /** The host and target architecture, as "amd64" or "x86_arm64". */
  class Arch(value: String) : MSVCOption(ARCH, value) {
    val arch: MSVCArch get() = MSVCArch.fromString(getValue())

    companion object {
      /** The architecture of this machine, building for itself. */
      @JvmStatic
      fun getDefault(): Arch = Arch(MSVCArch.get(CpuArch.CURRENT, null).toString())
    }
  }

  /** The platform type: "store" or "uwp", empty for desktop. */
  class Platform(value: String) : MSVCOption(PLATFORM, value)

  /** The Windows SDK or toolset version given to vcvarsall. */
  class Version(value: String) : MSVCOption(VERSION, value)

  /** The settings page part that edits the options: architecture, platform and version. */
  class OptionsConfigurable {
    private val arch = JComboBox(MSVCArch.entries.map { it.toString() }.toTypedArray())
    private val platform = JComboBox(arrayOf("", "store", "uwp"))
    private val version = JTextField()

    fun createPanel(onChange: Runnable): JComponent {
      arch.addActionListener { onChange.run() }
      platform.addActionListener { onChange.run() }
      return JPanel().apply {
        add(JLabel("Architecture:")); add(arch)
        add(JLabel("Platform:")); add(platform)
        add(JLabel("Version:")); add(version)
      }
    }

    fun reset(options: List<Option>) {
      val (a, p, v) = getOptions(options)
      arch.selectedItem = a.getValue()
      platform.selectedItem = p.getValue()
      version.text = v.getValue()
    }

    fun apply(): List<Option> = listOfNotNull(
      (arch.selectedItem as String?)?.takeIf { it.isNotEmpty() }?.let { Arch(it) },
      (platform.selectedItem as String?)?.takeIf { it.isNotEmpty() }?.let { Platform(it) },
      version.text.trim().takeIf { it.isNotEmpty() }?.let { Version(it) })

    /** Compared with what [reset] shows for [options]: a missing architecture is the default one. */
    fun isModified(options: List<Option>): Boolean {
      val (a, p, v) = getOptions(options)
      return apply().toSet() != listOfNotNull(a, p.takeIf { it.getValue().isNotEmpty() }, v.takeIf { it.getValue().isNotEmpty() }).toSet()
    }
  }

  private val vcvarsall get() = File(myHome, "VC\\Auxiliary\\Build\\vcvarsall.bat")

  // The MSVC tools version that vcvarsall selects by default, e.g. "14.38.33130"; the home's name where that file is missing.
  override fun readVersion(): String? =
    File(myHome, "VC\\Auxiliary\\Build\\Microsoft.VCToolsVersion.default.txt").takeIf { it.isFile }?.readText()?.trim()?.takeIf { it.isNotEmpty() }
    ?: myHome.name.takeIf { it.isNotEmpty() }

  override fun readToolVersion(): ToolVersion? = readVersion()?.let { ToolVersion.parse(it, CPPToolchainsUtil.VERSION_PATTERN) }

  override fun checkVersion(idePath: String): String? =
    if (File(idePath, "VC\\Auxiliary\\Build\\vcvarsall.bat").isFile) null else "No Visual Studio in $idePath"

  override fun getSupportedFileSeparators(): CidrFileSeparators = CidrFileSeparators.WINDOWS_UNIX

  override fun getGDBPath(): File? = null

  override fun supportsDebugger(kind: CPPDebugger.Kind): Boolean = kind.isLLDB

  /** Gives [cl] the variables that vcvarsall sets for the chosen architecture, platform and version. */
  override fun prepareEnvironment(cl: GeneralCommandLine, prepareFor: CidrToolEnvironment.PrepareFor, options: List<Option>) {
    val (arch, platform, version) = getOptions(options)
    val args = listOf(arch.getValue(), platform.getValue(), version.getValue()).filter { it.isNotEmpty() }
    cl.environment.putAll(CLionMsvcEnvCache.getEnvironment(myHome.toPath(), args))
  }

  companion object {
    private const val ARCH = "arch"
    private const val PLATFORM = "platform"
    private const val VERSION = "version"

    /** The option that a toolchain's `<option>` element holds, or null for an unknown one. */
    @JvmStatic
    fun loadOption(element: Element): Option? {
      val value = element.getAttributeValue("value") ?: return null
      return when (element.getAttributeValue("name")) {
        ARCH -> Arch(value)
        PLATFORM -> Platform(value)
        VERSION -> Version(value)
        else -> null
      }
    }

    /** The architecture, platform and version among [options], each defaulted when absent. */
    @JvmStatic
    fun getOptions(options: List<Option>): Triple<Arch, Platform, Version> =
      Triple(options.filterIsInstance<Arch>().firstOrNull() ?: Arch.getDefault(),
             options.filterIsInstance<Platform>().firstOrNull() ?: Platform(""),
             options.filterIsInstance<Version>().firstOrNull() ?: Version(""))

    @JvmStatic
    fun createOptionsConfigurable(): OptionsConfigurable = OptionsConfigurable()

    /** Hands [processor] each Visual Studio home under the Program Files folders, newest first, until it says stop. */
    @JvmStatic
    fun processVisualStudioInstallations(processor: InstallationProcessor) {
      val roots = listOfNotNull(System.getenv("ProgramFiles"), System.getenv("ProgramFiles(x86)"))
        .map { Path.of(it, "Microsoft Visual Studio").toFile() }
      val homes = roots.flatMap { root -> root.listFiles().orEmpty().sortedByDescending { it.name }.flatMap { it.listFiles().orEmpty().toList() } }
      for (home in homes) {
        if (File(home, "VC\\Auxiliary\\Build\\vcvarsall.bat").isFile && !processor.process(home, true)) return
      }
    }
  }
}
