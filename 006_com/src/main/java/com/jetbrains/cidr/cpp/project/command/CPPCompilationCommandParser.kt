/*
 * Turns one compilation command into either a success object holding the local working directory,
 * source file, compiler executable and compiler arguments, or a typed failure for the first check
 * that fails. parse checks the directory, then the file, then the compiler. The compiler comes
 * from the first element of the argument list, or else from the command string after it is split.
 * When an environment is given, it maps each path to a local one and chooses the shell format used
 * to split the command. Compiler lookups are cached per parser instance. Calls to ensureActive
 * between the steps let a cancelled scope stop parsing.
 */
package com.jetbrains.cidr.cpp.project.command

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.ConcurrencyUtil
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.cpp.io.CPPLocalPathFactory
import com.jetbrains.cidr.cpp.toolchains.CPPCompilerSwitchesUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.ensureActive
import org.jetbrains.annotations.TestOnly

class CPPCompilationCommandParser
/**
 * If parsing is performed remotely, [environment] should be specified.
 * Just `@TestOnly [dataContext] = context` can be provided independently of [environment].
 */
constructor(
  val environment: CPPEnvironment?,
  @field:TestOnly val dataContext: CPPCommandDataContext? = null,
  context: CoroutineContext = EmptyCoroutineContext
) : CoroutineScope {

  // ensureActive below only reacts to cancellation if the passed context carries a Job; with
  // EmptyCoroutineContext it never throws.
  override val coroutineContext: CoroutineContext = ConcurrencyUtil.newSameThreadExecutorService().asCoroutineDispatcher() + context

  // The key is the base directory string (or null) plus the compiler path as written. Optional is
  // stored because ConcurrentHashMap cannot hold nulls, so a failed lookup is cached too and not
  // retried.
  private val compilerExecutableCache = ConcurrentHashMap<Pair<String?, String>, Optional<Path>>()

  fun parse(command: CPPCompilationCommand): CPPCommandParserResult {
    val myCommand = when {
      dataContext == null -> command
      else -> {
        // Macro expansion is only expected in unit-test mode; this call asserts that condition but
        // does not stop parsing.
        CPPLog.LOG.assertTrue(ApplicationManager.getApplication().isUnitTestMode)
        expandMacros(command, dataContext)
      }
    }

    if (myCommand.directory.isEmpty()) {
      return toIncorrectDirectory(myCommand)
    }

    val localDirectory = when {
      // The directory is resolved with no base directory, while the file and the compiler below
      // are resolved against it.
      environment != null -> toLocalPath(environment, null, myCommand.directory)
      else -> try {
        CPPLocalPathFactory.getPath(myCommand.directory)
      }
      catch (ipe: InvalidPathException) {
        onError(myCommand.directory)(ipe.message ?: ipe.toString())
        null
      }
    }

    // Remote directories can't be checked on the local file system
    if (localDirectory == null || environment != null && !environment.hostMachine.isRemote && !isDirectory(localDirectory)) {
      return toIncorrectDirectory(myCommand)
    }

    // Throws CancellationException if the scope's Job was cancelled.
    ensureActive()

    if (myCommand.file.isEmpty()) {
      return toIncorrectFile(myCommand)
    }

    val localFile = when {
      // The file is resolved against the directory and normalized, so "./x/../a.cpp" in "/src"
      // becomes "/src/a.cpp". Without an environment, the file is taken as written and not joined
      // to the directory.
      environment != null -> toLocalPath(environment, localDirectory, myCommand.file)?.normalize()
      else -> try {
        CPPLocalPathFactory.getPath(myCommand.file)
      }
      catch (ipe: InvalidPathException) {
        onError(myCommand.file)(ipe.message ?: ipe.toString())
        null
      }
    }

    if (localFile == null || localFile.toString().isEmpty()) {
      return toIncorrectFile(myCommand)
    }

    // File existence is only checked when an environment is present.
    if (environment != null && !isRegularFile(localFile)) {
      return FileDoesNotExist(localFile)
    }

    ensureActive()

    val argsFormat = when {
      environment != null -> getArgsFormat(environment)
      else -> getDefaultArgsFormat()
    }

    val args: List<String>
    val compilerPath: String
    // A null command means the argument list is already split. Otherwise the command string is
    // split in the chosen shell format, so "gcc -c a.c" gives [gcc, -c, a.c] and the compiler
    // "gcc".
    when (myCommand.command) {
      null -> {
        args = myCommand.arguments

        // An empty list or an empty first argument ends parsing with NoCompilerExecutable.
        compilerPath = args.firstOrNull()?.takeIf(String::isNotEmpty)
          ?: return NoCompilerExecutable(myCommand.file, myCommand.directory, myCommand.toUserString())
      }

      else -> {
        args = CidrSwitchBuilder.parseArgs(myCommand.command, argsFormat)
        if (args.isEmpty()) return NoCommand(myCommand.file, myCommand.directory, myCommand.toUserString())
        compilerPath = args.first()
      }
    }

    val compilerExecutablePath = when {
      environment != null -> toLocalExecutable(environment, localDirectory, compilerPath)
      else -> try {
        CPPLocalPathFactory.getPath(compilerPath)
      }
      catch (ipe: InvalidPathException) {
        onError(compilerPath)(ipe.message ?: ipe.toString())
        null
      }
    }
    // The arguments exclude the compiler itself; subList is a view over args, not a copy.
    val arguments = args.subList(1, args.size)
    ensureActive()

    // An empty path string is treated the same as an unresolved one.
    if (compilerExecutablePath == null || compilerExecutablePath.toString().isEmpty()) {
      return CantFindCompilerExecutable(compilerPath, myCommand.toUserString())
    }

    return CPPCommandParserResult.SuccessCommandObject(
      CPPCommandObject(
        localDirectory.toFile(), localFile.toFile(), myCommand.file,
        compilerExecutablePath.toFile(), arguments
      )
    )
  }

  private fun toLocalExecutable(
    environment: CPPEnvironment,
    localBaseDir: Path? = null,
    absoluteOrRelativeEnvPath: String

  ): Path? {
    // The same compiler name under different directories gets separate entries, because relative
    // names resolve differently.
    val key = localBaseDir?.toString() to absoluteOrRelativeEnvPath

    val computed = compilerExecutableCache.computeIfAbsent(key) {
      Optional.ofNullable(toLocalExecutable0(environment, localBaseDir, absoluteOrRelativeEnvPath))
    }
    return computed.orElse(null)
  }

  private fun toLocalExecutable0(
    environment: CPPEnvironment,
    localBaseDir: Path? = null,
    absoluteOrRelativeEnvPath: String
  ): Path? {
    val result = environment.resolveEnvPathToLocalExecutable(localBaseDir, absoluteOrRelativeEnvPath)
    // A path is only accepted when the environment reports that it resolved to an executable.
    if (!result.isResolvedToExecutable) return null
    val localExecutable = result.path ?: return null
    return try {
      CPPLocalPathFactory.getPath(localExecutable)
    }
    catch (ipe: InvalidPathException) {
      onError(localExecutable)(ipe.message ?: ipe.toString())
      null
    }
  }

  private companion object {
    private val LOG = logger<CPPCompilationCommandParser>()

    private fun toIncorrectDirectory(command: CPPCompilationCommand) =
      IncorrectDirectory(command.directory, command.toUserString())

    private fun toIncorrectFile(command: CPPCompilationCommand) =
      IncorrectFile(command.file, command.toUserString())

    @TestOnly
    private fun expandMacros(command: CPPCompilationCommand, context: CPPCommandDataContext) =
      command.copy(
        context.expandInString(command.directory)!!,
        context.expandInString(command.file)!!,
        context.expandInString(command.command),
        command.arguments.mapNotNull { context.expandInString(it) }
      )

    @TestOnly
    private fun getDefaultArgsFormat() =
      when {
        // With no environment, the splitting format follows the host OS.
        SystemInfo.isWindows -> CidrCompilerSwitches.Format.WINDOWS_SHELL
        else -> CidrCompilerSwitches.Format.BASH_SHELL
      }

    private fun getArgsFormat(environment: CPPEnvironment) = CPPCompilerSwitchesUtil.getFlagsFormat(environment)

    private fun toLocalPath(
      environment: CPPEnvironment,
      localBaseDir: Path? = null,
      absoluteOrRelativeEnvPath: String

    ): Path? {
      // If the environment cannot map the path, this throws NullPointerException instead of
      // returning null.
      val localPath = environment.toLocalPath(localBaseDir?.toFile(), absoluteOrRelativeEnvPath)!!
      return try {
        CPPLocalPathFactory.getPath(localPath)
      }
      catch (ipe: InvalidPathException) {
        onError(localPath)(ipe.message ?: ipe.toString())
        null
      }
    }

    private fun isDirectory(path: Path) = Files.isDirectory(path)

    private fun isRegularFile(path: Path) = Files.isRegularFile(path)

    /**
     * Returns a logger lambda, so each caller supplies the exception message afterwards. Extra
     * names from more are quoted and joined after the first one.
     */
    private fun onError(first: String, vararg more: String): (String) -> Unit = { message ->
      val quoted = more.asSequence().map { "\"$it\"" }
      LOG.warn("Failed to convert \"$first\" ${quoted.joinToString()} to a path: $message")
    }
  }
}
