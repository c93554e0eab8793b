/*
 * Turns Makefile analysis messages into a project model by gathering resolve configurations in one
 * module builder and targets in a separate targets builder. process dispatches each message by
 * kind. A compilation command goes through toCppCommands (argument checks, response-file
 * expansion, command-line parsing, input checks), then parseCommand, then convertCommandObject,
 * and each failure travels as the Left of an Either until it is returned as a ConstructorError.
 * Both builders are mutable state shared by all process calls, and buildTree reads whatever they
 * hold at the moment it is called.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.constructor

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.externalSystem.model.DataNode
import com.jetbrains.cidr.CidrLogService
import com.jetbrains.cidr.cpp.makefile.MakefileLog
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildConfiguration.Category
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAware
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAwarePathMapper.Companion.asPathMapper
import com.jetbrains.cidr.cpp.makefile.io.MkPathUtils
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileResolverState
import com.jetbrains.cidr.cpp.makefile.project.resolver.MkTargetsDataBuilder
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkConfigurationData
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkTargetData
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkTargetsData
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.AnalysisError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.BuildTarget
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.ClangdDisabledFailure
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.CommandLineParseError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.CommandParseError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.CommandSplitError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.CompilationCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.ConstructorError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.ExternalModuleMessage
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.LinkCommandError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileAnalysisMessage
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.NoInputFileError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.ResponseFileNotFoundError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.StoredCompilationCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.UnknownError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.UnresolvedCompilerError
import com.jetbrains.cidr.cpp.makefile.util.Either
import com.jetbrains.cidr.cpp.makefile.util.flatMap
import com.jetbrains.cidr.cpp.makefile.util.getOrHandle
import com.jetbrains.cidr.cpp.makefile.util.left
import com.jetbrains.cidr.cpp.makefile.util.right
import com.jetbrains.cidr.cpp.makefile.util.command.MkEnvironmentAwareCommandLineParser.Companion.asCommandLineParser
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.makefile.util.command.MkRawCommand
import com.jetbrains.cidr.cpp.project.command.CPPCommandObject
import com.jetbrains.cidr.cpp.project.command.CPPCommandParserResult
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommand
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommandConverter
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommandParser
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.external.system.model.ExternalResolveConfiguration
import com.jetbrains.cidr.external.system.model.impl.ExternalModuleBuilder
import com.jetbrains.cidr.lang.toolchains.CidrCommandLineOption
import com.jetbrains.cidr.lang.toolchains.CidrCommandLineParser
import com.jetbrains.cidr.lang.toolchains.CidrCommandLineParserException
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind

import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.logging.Level

import kotlin.coroutines.ContinuationInterceptor
import kotlin.io.path.readText
import kotlin.sequences.Sequence

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.future.asDeferred

import org.jetbrains.annotations.VisibleForTesting

/**
 * Makefile project constructor.
 */
internal class MakefileProjectConstructorPImpl(
  private val resolverState: MakefileResolverState,
  private val constructorScope: CoroutineScope,
  createSupervisorJob: Boolean = true,
) : MkEnvironmentAware {

  /**
   * Receives resolve configurations from external-module messages, compilation commands and stored
   * commands; externalModule reads it.
   */
  private val moduleBuilder = ExternalModuleBuilder()
  /**
   * Filled only by appendBuildTarget and read only by buildTree.
   */
  private val targetsBuilder = MkTargetsDataBuilder()

  /**
   * Builds the context for the parser and converter from the scope's dispatcher. When
   * createSupervisorJob is true it adds a SupervisorJob whose parent is the scope's Job:
   * cancelling the scope cancels the supervisor, but a failing child does not cancel its siblings.
   * The !! operators throw if the scope's context has no interceptor or no Job.
   */
  private val childContextFactory = { scope: CoroutineScope ->
    if (createSupervisorJob) {
      val interceptor = scope.coroutineContext[ContinuationInterceptor]!!
      val job = scope.coroutineContext[Job]!!
      interceptor + SupervisorJob(job)
    } else {
      scope.coroutineContext[ContinuationInterceptor]!!
    }
  }

  /**
   * Gets its own context from a separate factory call, so with supervision it has a SupervisorJob
   * of its own. The environment here is the value read at construction time.
   */
  private val cppCommandParser = CPPCompilationCommandParser(
    environment,
    null,
    childContextFactory(constructorScope)
  )
  /**
   * Also gets a separately built context, so its children and the parser's children do not share a
   * supervisor.
   */
  private val cppCommandConverter = CPPCompilationCommandConverter(
    environment,
    resolverState.project,
    childContextFactory(constructorScope)
  )

  /**
   * Read from resolverState on every access rather than cached.
   */
  override val environment: CPPEnvironment
    get() = resolverState.environment

  /**
   * Produced by invoking moduleBuilder on each read.
   */
  @get:VisibleForTesting
  internal val externalModule: ExternalModule
    get() = moduleBuilder()

  /**
   * Passing an AnalysisError fails the require check with IllegalArgumentException before any work
   * is done. For compilation and stored commands, configurations are added and errors collected
   * only as the caller consumes the returned sequence, and the try block covers only the building
   * of that sequence.
   */
  suspend fun process(message: MakefileAnalysisMessage): Sequence<ConstructorError> {
    require(message !is AnalysisError)
    try {
      when (message) {
        is ExternalModuleMessage -> moduleBuilder += message.module
        is CompilationCommand -> return appendCompilationCommand(message, environment)
        is StoredCompilationCommand -> return sequenceOf(appendStoredCompilationCommand(message)).filterNotNull()
        is BuildTarget -> appendBuildTarget(message)
      }
      // Reached for external-module and build-target messages, and for any other message kind,
      // which is ignored.
      return emptySequence()
    } catch (e: CancellationException) {
      // Rethrown so that coroutine cancellation propagates instead of being reported as an
      // UnknownError.
      throw e
    } catch (e: Exception) {
      CidrLogService.logOnce(MakefileLog.LOG, Level.WARNING, "Unknown error in project constructor", e)
      // Any other exception is logged once and becomes a single UnknownError, so one bad message
      // does not stop the processing of later ones.
      return sequenceOf(UnknownError(e))
    }
  }

  /**
   * After swap, getOrHandle returns the error as it is, or, for a configuration, adds it to
   * moduleBuilder and returns null. The caller then filters out that null.
   */
  private fun appendStoredCompilationCommand(
    message: StoredCompilationCommand,
  ): ConstructorError? {
    val command = message.command
    // Kept as a lambda so the list (compiler path followed by the stored arguments) is built only
    // if conversion fails.
    val lazyCommandLine = {
      sequenceOf(MkParsedArg(command.compilerExecutable.path))
        .plus(command.arguments.asSequence().map(::MkParsedArg))
        .toList()
    }
    // Receives the stored command object directly, so this path skips response-file expansion and
    // the parsing steps.
    return convertCommandObject(command, lazyCommandLine).swap()
      .getOrHandle {
        moduleBuilder += it
        null
      }
  }

  fun buildTree(): DataNode<ExternalModule> {
    // The root node has no parent and carries the module assembled so far.
    val externalModuleNode = DataNode<ExternalModule>(
      ExternalModule.OC_MODULE_KEY,
      externalModule,
      null
    )

    // Targets data is the root's one child.
    externalModuleNode.createChild(MkTargetsData.KEY, targetsBuilder())
    return externalModuleNode
  }

  private operator fun ExternalModuleBuilder.plusAssign(configuration: ExternalResolveConfiguration) {
    withResolveConfiguration(configuration)
  }

  private operator fun ExternalModuleBuilder.plusAssign(that: ExternalModule) {
    // Merges every resolve configuration of the other module into this builder.
    withResolveConfigurations(that.resolveConfigurations)
  }

  private fun appendBuildTarget(targetMessage: BuildTarget) {
    // isImplicit is checked first, so a target that is both implicit and special counts as
    // IMPLICIT and is dropped.
    val targetCategory = when {
      targetMessage.isImplicit -> Category.IMPLICIT
      targetMessage.isSpecial -> Category.PHONY
      else -> Category.REGULAR
    }

    // Skip implicit targets
    if (targetCategory == Category.IMPLICIT) return

    // Throws CancellationException if the scope was cancelled, and process rethrows it.
    constructorScope.ensureActive()
    // Each kept target gets one configuration, whose target list holds only its own name, along
    // with the toolchain's name.
    targetsBuilder.withTarget(
      MkTargetData(
        targetMessage.name,
        resolverState.project.name,
        listOf(
          MkConfigurationData(
            listOf(targetMessage.name),
            environment.toolchain.name,
            targetCategory,
          )
        )
      )
    )
  }

  /**
   * Added compilation commands are transformed to resolve configurations and saved in the same external module.
   */
  private suspend fun appendCompilationCommand(
    command: CompilationCommand,
    environment: CPPEnvironment,
  ): Sequence<ConstructorError> =
    convertCommand(command, environment).map { configurationOrError ->
      configurationOrError.swap().getOrHandle { configuration ->
        moduleBuilder += configuration
        // Null marks success, so filterNotNull leaves only the errors.
        null
      }
    }.filterNotNull()

  /**
   * Translates the compilation command to a resolve configuration.
   */
  private suspend fun convertCommand(
    command: CompilationCommand,
    environment: CPPEnvironment,
  ): Sequence<Either<ConstructorError, ExternalResolveConfiguration>> {
    // Fails when called on the event dispatch thread.
    ApplicationManager.getApplication().assertIsNonDispatchThread()
    return parseCommand(command, environment).map { commandObjectOrError ->
      commandObjectOrError.flatMap { commandObject ->
        convertCommandObject(commandObject) { command.args }
      }
    }
  }

  /**
   * Only UnresolvedCompilerException becomes an error value; any other exception from convert
   * propagates.
   */
  private fun convertCommandObject(
    commandObject: CPPCommandObject,
    lazyCommandLine: () -> List<MkParsedArg>,
  ): Either<ConstructorError, ExternalResolveConfiguration> {
    return try {
      cppCommandConverter.convert(commandObject).right()
    } catch (ex: CPPCompilationCommandConverter.UnresolvedCompilerException) {
      // This is the only place lazyCommandLine is invoked.
      UnresolvedCompilerError(ex, lazyCommandLine()).left()
    }
  }

  /**
   * Parses compilation command and returns [CPPCommandObject].
   */
  private suspend fun parseCommand(
    command: CompilationCommand,
    environment: CPPEnvironment,
  ): Sequence<Either<ConstructorError, CPPCommandObject>> {
    return toCppCommands(command, environment).map { cppCommandOrError ->
      cppCommandOrError.flatMap { cppCommand ->
        when (val result = cppCommandParser.parse(cppCommand)) {
          is CPPCommandParserResult.SuccessCommandObject -> {
            // Each successfully parsed object is reported to commandsMerger before being returned.
            result.commandObject.also(resolverState.commandsMerger::onCommandParsed)
              .right()
          }
          is CPPCommandParserResult.CPPCommandParserFailure -> {
            CommandParseError(result).left()
          }
        }
      }
    }
  }

  /**
   * Returns a single error as soon as a check fails. For example, an empty argument list gives
   * CommandSplitError, and ["gcc"] gives NoInputFileError.
   */
  private suspend fun toCppCommands(
    command: CompilationCommand,
    environment: CPPEnvironment,
  ): Sequence<Either<ConstructorError, CPPCompilationCommand>> {
    val args = command.args

    // Check if line has enough arguments
    when (args.size) {
      0 -> return sequenceOf(CommandSplitError(args).left())
      1 -> return sequenceOf(NoInputFileError(args).left())
    }
    // The first argument is taken as the compiler; only the arguments after it are expanded and
    // parsed.
    val compilerPath = args[0]

    // Expand response files and parse it through CLion parser
    val compilerArgs = args.asSequence().drop(1)
    // If response-file expansion fails, its error is returned and nothing is parsed.
    val commandLine: List<CidrCommandLineOption> = when (val result = expandResponseFiles(command, compilerArgs)) {
      is Either.Left -> return sequenceOf(result.a.left())
      is Either.Right -> {
        val expandedCompilerArgs = result.b
        // The parser returns a future, which is awaited here; this is the suspension point of the
        // method.
        try {
          CidrCommandLineParser.getParser(resolverState.project)
            .parse(resolveCompiler(compilerPath, environment), expandedCompilerArgs.map { it.value }.toList())
            .asDeferred().await()
        } catch (e: CidrCommandLineParserException) {
          return sequenceOf(CommandLineParseError(args, e).left())
        } catch (e: IllegalStateException) {
          // Clangd was disabled
          return sequenceOf(ClangdDisabledFailure().left())
        }
      }
    }

    // An empty option list without an exception is still treated as a parse error.
    if (commandLine.isEmpty()) {
      return sequenceOf(CommandLineParseError(args).left())
    }
    MakefileLog.LOG.debug("constructor parsed command line: command line=$commandLine")

    // Parse input files
    // Note: Some .o files can be considered INPUT by the parser, but we skip such commands immediately
    val inputs = commandLine.asSequence()
      .filter { it.type == CidrCommandLineOption.Type.INPUT }
      .flatMap { it.values }
      .map(MakefileProjectConstructorPImplToCppCommandsInputsClosure3)
      .toList()
    // For example, an argument list with options but no INPUT options ends here with
    // NoInputFileError.
    if (inputs.isEmpty()) {
      return sequenceOf(NoInputFileError(args).left())
    }
    val inputExtensions = inputs.asSequence()
      .map(MakefileProjectConstructorPImplToCppCommandsInputExtensionsClosure)
    // inputs is known to be non-empty here, so all() cannot be vacuously true. For example, "gcc
    // a.o b.o -o app" is rejected as a link command, while "gcc a.c b.o" continues.
    if (inputExtensions.all(String::isObjectFileExtension)) {
      return sequenceOf(LinkCommandError(args).left())
    }
    // The result is a lazy sequence built by the emit of
    // MakefileProjectConstructorPImplToCppCommandsClosure3, so its work runs only while the caller
    // iterates.
    return sequence { with(MakefileProjectConstructorPImplToCppCommandsClosure3(inputs, command, environment)) { emit() } }
  }

  /**
   * Expand response files and get all compiler arguments without them.
   */
  private fun expandResponseFiles(
    command: CompilationCommand,
    args: Sequence<MkParsedArg>
  ): Either<ConstructorError, List<MkParsedArg>> {
    // Arguments keep their order, and each response file's contents are spliced in at its
    // position.
    val result = mutableListOf<MkParsedArg>()
    for (arg in args) {
      if (isResponseFile(arg)) {
        // Drops the leading marker character to get the file name.
        val fileName = arg.value.substring(1)
        val pathFactory = environment.asPathMapper().pathFactory
        val filePath = pathFactory
          .getPath(fileName)
          .normalize()
          .let {
            // A relative name is resolved against the command's directory, so "opts.rsp" in
            // directory /build becomes /build/opts.rsp.
            if (it.isAbsolute) {
              it
            } else {
              pathFactory
                .getPath(command.directory, fileName)
                .normalize()
            }
          }.let {
            // On a local host the path is used unchanged. On a remote host it is resolved through
            // resolveAndCache, and an empty result gives ResponseFileNotFoundError.
            if (!environment.hostMachine.isRemote) return@let it
            environment.hostMachine
              .resolveAndCache(listOf(it.toString()))
              .map { resolved -> Path.of(resolved) }
              .firstOrNull()
              ?: return ResponseFileNotFoundError(arg).left()
          }
        if (MkPathUtils.exists(filePath)) {
          // The parsed contents are added without another isResponseFile check, so response files
          // named inside a response file are not expanded.
          val parsedArgs = environment.asCommandLineParser().toParsedArgs(MkRawCommand(filePath.readText()))
          result.addAll(parsedArgs)
        } else {
          // The first missing file stops the whole expansion; arguments gathered before it are
          // discarded.
          return ResponseFileNotFoundError(arg).left()
        }
      } else {
        result.add(arg)
      }
    }

    return result.right()
  }

  /**
   * Resolves the compiler kind for the compiler path through [OCCompilerResolver]; an invalid path gives [UnknownCompilerKind].
   */
  private fun resolveCompiler(
    compilerPath: MkParsedArg,
    environment: CPPEnvironment,
  ): OCCompilerKind {
    val pathFactory = environment.asPathMapper().pathFactory
    val compilerExecutable = try {
      pathFactory.getPath(compilerPath.value)
    } catch (ipe: InvalidPathException) {
      return UnknownCompilerKind
    }
    // The compiler kind is resolved with the same environment that is used to map the path.
    return OCCompilerResolver.resolve(resolverState.project, compilerExecutable, environment)
  }
}
