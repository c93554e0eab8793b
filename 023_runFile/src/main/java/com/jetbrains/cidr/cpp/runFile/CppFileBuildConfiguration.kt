/*
 * Describes how to compile one C or C++ source file straight with a toolchain's compiler, built
 * from a CppFileBuildTargetData snapshot. At construction it copies the toolchain name, forced
 * compiler, options, environment and working directory from that data. It also resolves the source
 * file path, which must not be null, against the project or working directory. getCompilerFile and
 * getSwitchBuilder then give the compiler binary and the switch builder for a given
 * CPPEnvironment, and withForceDebugCompilation returns a copy that adds debug info. Equality and
 * hashing go by these copied values rather than the data object, so configurations built from
 * different data with the same values compare equal.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.OSAgnosticPathUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.execution.CidrBuildConfiguration
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSpecificSwitchBuilder
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import java.io.File
import java.nio.file.Files
import kotlin.jvm.JvmStatic

/**
 * A build configuration which starts toolchain  directly, without the need of project build system support.
 */
class CppFileBuildConfiguration(
  private val data: CppFileBuildTargetData,
  private val forceDebugCompilation: Boolean = false,
) : CidrBuildConfiguration {

  override fun getName(): String = generateName(data)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as CppFileBuildConfiguration

    if (forceDebugCompilation != other.forceDebugCompilation) return false
    if (toolchainName != other.toolchainName) return false
    if (forcedCompiler != other.forcedCompiler) return false
    // hashCode uses the matching FileUtil.fileHashCode, so files that filesEqual treats as equal
    // also hash alike.
    if (!FileUtil.filesEqual(sourceFile, other.sourceFile)) return false
    if (compilerOptions != other.compilerOptions) return false
    if (artifactName != other.artifactName) return false
    if (isPassParentEnv != other.isPassParentEnv) return false
    if (additionalEnvironment != other.additionalEnvironment) return false

    return true
  }

  override fun hashCode(): Int {
    var result = forceDebugCompilation.hashCode()
    result = 31 * result + (toolchainName?.hashCode() ?: 0)
    result = 31 * result + (forcedCompiler?.hashCode() ?: 0)
    result = 31 * result + FileUtil.fileHashCode(sourceFile)
    result = 31 * result + (compilerOptions?.hashCode() ?: 0)
    result = 31 * result + artifactName.hashCode()
    result = 31 * result + isPassParentEnv.hashCode()
    result = 31 * result + additionalEnvironment.hashCode()
    return result
  }

  val toolchainName: String? = data.cppFileRunConfigurationData.toolchainName

  private val forcedCompiler: String? = data.cppFileRunConfigurationData.compilerFile

  /**
   * An explicit compilerFile from the run configuration wins. Otherwise C sources use the
   * toolchain's custom C compiler path, and every other language kind, null included, uses the
   * custom C++ path. If that path is unset, a bare name from getFallbackCompiler is used. Example:
   * a C file under MinGW with no custom path gives File("gcc.exe").
   */
  fun getCompilerFile(env: CPPEnvironment, languageKind: OCLanguageKind?): File =
    forcedCompiler?.let { File(it) }
    ?: when (languageKind) {
             CLanguageKind.C -> File(
               env.toolchain.customCCompilerPath
               ?: getFallbackCompiler(env, languageKind)
             )
             else -> File(
               env.toolchain.customCXXCompilerPath
               ?: getFallbackCompiler(env, languageKind)
             )
           }

  /**
   * Must stay declared before sourceFile, because resolveSourceFile reads it while the object is
   * still being initialized.
   */
  val buildDirectory: String = data.workingDirectory

  /**
   * Relative paths are tried first against the guessed project directory and kept there only if
   * the file exists. Otherwise they are resolved against the working directory without an
   * existence check. Absolute paths are used as given. Example: "src/a.cpp" missing under the
   * project dir becomes <workingDirectory>/src/a.cpp.
   */
  private fun resolveSourceFile(file: String): File {
    // Reports, without throwing, a call made off a background thread, since the existence check
    // below touches the disk.
    ThreadingAssertions.softAssertBackgroundThread()

    val path = when {
      !OSAgnosticPathUtil.isAbsolute(file) -> {
        val projectDir = ProjectUtil.guessProjectDir(data.project)
        if (projectDir != null) {
          val absFile = projectDir.toNioPath().resolve(file)
          if (Files.exists(absFile))
            return absFile.toFile()
        }
        return File(buildDirectory).resolve(file)
      }
      else -> File(file)
    }

    return path
  }

  /**
   * Resolved once while the object is built, so the thread check applies to whoever constructs it,
   * withForceDebugCompilation included. A null sourceFile throws IllegalStateException.
   */
  val sourceFile: File =
    data.cppFileRunConfigurationData.sourceFile?.let { resolveSourceFile(it) } ?: error("cppFileRunConfigurationData.sourceFile in CppFileBuildTargetData cannot be null")

  private val compilerOptions: String? = data.cppFileRunConfigurationData.compilerOptions

  /**
   * The executable name is the source name without its extension, for example main.cpp gives main,
   * and it is passed to withExecutable below.
   */
  val artifactName: String = FileUtil.getNameWithoutExtension(sourceFile)

  val isPassParentEnv = data.isPassParentEnvs

  /**
   * The options string is split by Windows shell rules for MSVC and MinGW environments and by bash
   * rules otherwise. A null options string counts as empty.
   */
  fun getSwitchBuilder(compilerKind: OCCompilerKind, env: CPPEnvironment): CompilerSpecificSwitchBuilder =
    compilerKind.getSwitchBuilder(CidrSwitchBuilder())
      .withCommandLine(compilerOptions ?: "", if (env.isMSVC || env.isMinGW) CidrCompilerSwitches.Format.WINDOWS_SHELL else CidrCompilerSwitches.Format.BASH_SHELL)
      .withExecutable(artifactName)
      .let { if (forceDebugCompilation) {
        // Set by executeTask when running under the Debug executor, so debugging gets symbols
        // without the user adding a flag.
        it.withDebugInfo()
      } else it }


  val additionalEnvironment: MutableMap<String, String> = data.envs

  /**
   * False when no toolchain resolves by name or as the default, and when the resolved toolchain
   * runs over SSH or in Docker.
   */
  val isSupported: Boolean get() = CPPToolchains.getInstance().getToolchainByNameOrDefault(toolchainName)?.let {
    when(it.toolSetKind) {
      in listOf(CPPToolSet.Kind.SSH, CPPToolSet.Kind.DOCKER) -> false
      else -> true
    }
  } ?: false


  /**
   * The copy reuses the same data, so its source path is resolved again and the background-thread
   * check runs once more.
   */
  fun withForceDebugCompilation(forceDebugCompilation: Boolean): CppFileBuildConfiguration = CppFileBuildConfiguration(data, forceDebugCompilation)

  companion object {

    const val OVERRIDE_COMPILER_REGISTRY_KEY = "clion.runFile.fallback.compiler.override"

    @JvmStatic
    fun generateName(data: CppFileBuildTargetData) = data.runConfigurationName

    // If the registry value has been changed from its default, it replaces the whole name whatever
    // the toolchain or language. Otherwise the name is a prefix chosen by toolchain and language
    // plus ".exe" on MSVC, MinGW and Cygwin. Examples: Cygwin with C++ gives "c++.exe", MSVC gives
    // "cl.exe" for both languages, and a plain Unix C file gives "cc".
    private fun getFallbackCompiler(toolchain: CPPEnvironment, languageKind: OCLanguageKind?): String {
      val compilerOverride = Registry.get(OVERRIDE_COMPILER_REGISTRY_KEY)
      if (compilerOverride.isChangedFromDefault) {
        return compilerOverride.asString()
      }
      val compilerPrefix = when {
        toolchain.isMSVC -> "cl"
        toolchain.isMinGW -> when (languageKind) {
          CLanguageKind.C -> "gcc"
          else -> "g++"
        }
        toolchain.isCygwin && languageKind == CLanguageKind.C -> "gcc"
        languageKind == CLanguageKind.C -> "cc"
        else -> "c++"
      }
      val compilerSuffix = when {
        toolchain.isMSVC || toolchain.isMinGW || toolchain.isCygwin -> ".exe"
        else -> ""
      }
      return "$compilerPrefix$compilerSuffix"
    }
  }
}
