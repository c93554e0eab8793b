/*
 * Turns one C or C++ source file into GNU assembler text by rerunning its configured GCC or Clang
 * compiler with assembly-only switches and passing standard output to GasAsm. The base translator
 * supplies the compile arguments. prepareCompilationArguments drops switches that would alter or
 * redirect the output, and getAsmGenerationArguments appends -S, -o - and syntax switches chosen
 * from a CompilerInfo probe. The probe runs the driver with -### and caches the parsed target and
 * version in an AtomicReference, and getTranslationResult reads that cache to set display options,
 * treating an empty cache as no support.
 */
package com.jetbrains.cidr.cpp.actions

import com.intellij.cidr.translateCode.CidrTranslateCodeService
import com.intellij.cidr.translateCode.CidrTranslationCommand
import com.intellij.cidr.translateCode.CidrTranslationResult
import com.intellij.cidr.translateCode.CidrTranslationResultBuilder
import com.intellij.cidr.translateCode.GasAsm
import com.intellij.execution.ExecutionException
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.util.text.VersionComparatorUtil
import com.jetbrains.cidr.cpp.execution.build.CLionCompileFileUtil
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.execution.CidrCoroutineHelper
import com.jetbrains.cidr.execution.CidrRunProcessUtil
import com.jetbrains.cidr.execution.debugger.memory.disasm.DisasmFileType
import com.jetbrains.cidr.lang.workspace.compiler.AppleClangCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSpecificSwitchBuilder
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import java.util.concurrent.atomic.AtomicReference

internal class GCCAsmTranslator(compileDescriptor: CLionCompileFileUtil.FileDescriptor, private val srcFilePath: String, project: Project) :
  CompilerAsmTranslator(compileDescriptor, project) {
  /**
   * Capability checks built from the driver probe, where arch is the target triple text before its
   * first dash; an unknown version always counts as unsupported.
   */
  class CompilerInfo(val compilerArguments: List<String>, val arch: String?, private val compilerKind: OCCompilerKind, private val compilerVersion: String?) {
    fun supportsIntelSyntax(): Boolean {
      // For example "x86_64" or "i686"-style names containing x86 give true, "aarch64" gives
      // false, and a null arch gives false.
      return arch?.contains("x86") ?: false
    }

    fun supportsDiagnosticsColor(): Boolean {
      if (compilerVersion == null) {
        return false
      }

      // Clang kinds get the switch from 3.3 and every other kind from 4.9, so GCC "4.8.5" compares
      // below "4.9" and returns false.
      return if (compilerKind == ClangCompilerKind || compilerKind == AppleClangCompilerKind) VersionComparatorUtil.compare(compilerVersion, "3.3") >= 0
      else VersionComparatorUtil.compare(compilerVersion, "4.9") >= 0
    }

    fun supportsVerboseAsm(): Boolean {
      if (compilerVersion == null) return false

      // With a known version, non-Clang kinds always report support; only Clang below 2.8 is
      // excluded.
      return if (compilerKind == ClangCompilerKind || compilerKind == AppleClangCompilerKind) VersionComparatorUtil.compare(compilerVersion, "2.8") >= 0
      else true
    }
  }

  /**
   * Last probe result together with the argument list it was made for; null until the first probe.
   */
  private val myCompilerInfo = AtomicReference<CompilerInfo?>()


  override fun prepareCompilationArguments(compilerArguments: List<String>): List<String> {
    // Colour and URL escapes would corrupt the text, -save-temps and -flto change what is emitted,
    // and a bare "-g" is removed because it is re-added below; variants such as "-g3" are kept.
    return compilerArguments.filterNot {
      it.startsWith("-fdiagnostics-color") ||
      it.startsWith("-fcolor-diagnostics") ||
      it.startsWith("-fdiagnostics-urls") ||
      it.startsWith("-save-temps") ||
      it.startsWith("-flto") ||
      it == "-g"
    }
  }


  override suspend fun getAsmGenerationArguments(compilerArguments: List<String>): List<String> {
    // Probes with the already filtered arguments, so the cache key matches the list the base
    // translator passes here.
    val compilerInfo = getCompilerInfo(compilerArguments)

    val builder = CompilerSpecificSwitchBuilder.getBuilder(compileDescriptor.compilerKind)
    if (compilerInfo.supportsDiagnosticsColor()) {
      builder.withSwitch("-fno-diagnostics-color")
    }

    if (compilerInfo.supportsVerboseAsm()) {
      builder.withSwitch("-fno-verbose-asm")
    }

    // '-g' will add debug information into the generated assembly, that might help in case somebody needs this info.
    // '-o -' option will send compilation result to standard output.
    // '-S' leads to partial compilation and only assembly file will be generated.
    builder.withSwitches(listOf("-g", "-o", "-", "-S"))

    // A null option adds no -masm and leaves the compiler's default syntax; the switch is added
    // only when the probed arch contains x86.
    CLionAsmUseIntelSyntax.getOption()?.let {
      if (compilerInfo.supportsIntelSyntax()) {
        val masm = if (it) "intel" else "att"
        builder.withSwitch("-masm=${masm}")
      }
    }
    // The source file goes last, and the whole built list follows the original arguments.
    builder.withSwitch(fileToCompile)
    return compilerArguments + builder.buildRaw()
  }


  override fun getTranslationResult(command: CidrTranslationCommand,
                                    compilerResult: ProcessOutput): CidrTranslationResult {
    val compilerInfo = myCompilerInfo.get()

    val options = createOptions(compilerInfo?.supportsIntelSyntax() ?: false)

    // A failed run whose stderr is empty but stdout is not is still parsed as assembly; any
    // stderr, or empty stdout, becomes the result text instead.
    if (compilerResult.exitCode != 0) {
      if (compilerResult.stdout.isEmpty() || compilerResult.stderr.isNotEmpty()) {
        return CidrTranslationResult(compilerResult.stderr, command = command, options = options)
      }
    }
    val builder = CidrTranslationResultBuilder(DisasmFileType.INSTANCE, command, options)
    val demangledNames = demangleNames(project, compilerResult.stdout)

    // The fifth argument is the inverse of verbose-asm support, so it is true when no probe result
    // exists.
    val gasAsm = GasAsm(
      compilerResult.stdout, srcFilePath, CidrTranslateCodeService.showRawTranslatedCode,
      compileDescriptor.environment.toolchain.toolSetKind.isRemoteLike,
      !(compilerInfo?.supportsVerboseAsm() ?: false),
      demangledNames
    )

    return gasAsm.processLines(builder)
  }


  private suspend fun getCompilerInfo(compilerArguments: List<String>): CompilerInfo {
    val compilerInfo = myCompilerInfo.get()

    // Lists compare by content, so identical arguments reuse the cached info and any change
    // triggers a new probe.
    if (compilerInfo != null && compilerArguments == compilerInfo.compilerArguments) {
      return compilerInfo
    }

    val newCompilerInfo =
      try {
        // '-###' makes the driver print its target and version to stderr instead of compiling
        val compilerOptionsCommand = CPPBuildUtil.buildCommandLine(compileDescriptor.environment,
                                                                   compileDescriptor.compilerExecutable.getPath(),
                                                                   compileDescriptor.directory.toPath(),
                                                                   listOf<String>("-###") + compilerArguments, true, mapOf<String, String>(),
                                                                   false)
        val cmdResult = CidrCoroutineHelper.withProcessHandleDestroy({
                                                   compileDescriptor.environment.hostMachine.createProcess(compilerOptionsCommand, false, false, true, false)
                                                 }) { handler: BaseProcessHandler<*> ->
          coroutineToIndicator { CidrRunProcessUtil.runProcess(handler, ProgressManager.getGlobalProgressIndicator(), Int.MAX_VALUE) }
        }

        // Lines such as "Apple clang version 14.0.0" also contain "clang version", so both Clang
        // kinds share one marker.
        val versionPattern = when (compileDescriptor.compilerKind) {
          ClangCompilerKind, AppleClangCompilerKind -> "clang version"
          else -> "gcc version"
        }

        var arch: String? = null
        var compilerVersion: String? = null

        // For example "Target: x86_64-pc-linux-gnu" yields arch "x86_64", and "gcc version 12.2.0
        // (extra)" yields version "12.2.0".
        for (line in cmdResult.stderrLines) {
          val targetPrefix = "Target:"
          if (line.startsWith(targetPrefix)) {
            val target = line.substring(targetPrefix.length).trim()
            val archEndIdx = target.indexOf('-')
            // A target with no dash leaves arch as it was, possibly null.
            if (archEndIdx != -1) {
              arch = target.substring(0, archEndIdx)
            }
          }
          else {
            val versionStartIdx = line.indexOf(versionPattern)
            if (versionStartIdx != -1) {
              val versionWithSuffix = line.substring(versionStartIdx + versionPattern.length).trim()
              val spaceAfterVersion = versionWithSuffix.indexOf(' ')
              // With no following space the whole remainder is taken as the version.
              compilerVersion = if (spaceAfterVersion == -1) versionWithSuffix else versionWithSuffix.substring(0, spaceAfterVersion)
            }
          }
        }
        CompilerInfo(compilerArguments, arch, compileDescriptor.compilerKind, compilerVersion)
      }
      catch (e: ExecutionException) {
        CidrTranslateCodeService.LOG.debug("Failed to get compiler info", e)
        // The fallback is cached as well, so later calls with the same arguments skip the probe
        // and report every capability as unsupported.
        CompilerInfo(compilerArguments, null, compileDescriptor.compilerKind, null)
      }

    myCompilerInfo.set(newCompilerInfo)
    return newCompilerInfo
  }

}
