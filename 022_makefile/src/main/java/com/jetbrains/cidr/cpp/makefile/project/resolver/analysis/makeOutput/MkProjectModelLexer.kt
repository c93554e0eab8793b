/*
 * Sorts single trimmed lines of make output into project-model lex results. These results are
 * directory enters and leaves, make's own messages and errors, compiler invocations, other
 * commands and warnings. A line is split into shell commands by a parser chosen for the
 * environment, and a cd inside the line is tracked on a stack local to that line. Other commands
 * pass through a chain of command-line preprocessors, then a flag-based heuristic decides whether
 * they compile code. Results come from sequence builders, so nothing runs until a caller iterates
 * them.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.io.FileUtilRt
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAware
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAwarePathMapper
import com.jetbrains.cidr.cpp.makefile.io.MkPathMapper
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkCommandLinePreprocessorWarning
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedAsmCompilationCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedCompilationCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedCompilationOrLinkCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedLinkCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedRegularCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkProjectModelLexResult.EnteringDirectory
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkProjectModelLexResult.LeavingDirectory
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkProjectModelLexResult.MkCompilationCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkProjectModelLexResult.MkLexerWarning
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkProjectModelLexResult.MkMakeError
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkProjectModelLexResult.MkMakeFatalError
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkProjectModelLexResult.MkMakeServiceMessage
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkProjectModelLexResult.MkNoRuleToMakeTarget
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkProjectModelLexResult.MkUntrackableDirectoryChange
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkProjectModelLexResult.OtherCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.asm.MkAsmSupport
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.automake.MkAutomakeVpathMacroSupport
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.compilerWrappers.MkCcacheSupport
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.compilerWrappers.MkCommandWrapperSupport
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.compilerWrappers.MkLibtoolSupport
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.shellScriptParsers.MkMinGwMakeOutputParser
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.shellScriptParsers.MkPosixShellParser
import com.jetbrains.cidr.cpp.makefile.util.command.MkCommandLineParser
import com.jetbrains.cidr.cpp.makefile.util.command.MkEnvironmentAwareCommandLineParser
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArgsEx
import com.jetbrains.cidr.cpp.makefile.util.command.MkRawCommand
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.util.CPPPropertiesProvider
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import java.nio.file.Path
import java.util.ArrayDeque
import kotlin.sequences.SequenceScope
import org.intellij.lang.annotations.Language

/**
 * The caller's directory stack is only read, never changed, and its current directory comes first.
 * Directories entered by a cd inside one line are tracked only while that line is processed.
 */
internal class MkProjectModelLexer(
    private val localProjectDirectory: Path,
    override val environment: CPPEnvironment,
    override val compilerResolver: (Path, CidrToolEnvironment) -> OCCompilerKind,
    propertiesProvider: CPPPropertiesProvider,
) : MkCompilerResolutionCapable,
    MkEnvironmentAware,
    MkPathMapper by MkEnvironmentAwarePathMapper.asPathMapper(environment),
    MkCommandLineParser by MkEnvironmentAwareCommandLineParser.asCommandLineParser(environment) {

    /**
     * Built on first use, after the constructor has finished, because several preprocessors
     * receive this lexer itself. The list is handed to fold in this order.
     */
    private val commandLinePreprocessors by lazy {
        listOf<MkCommandLinePreprocessor>(
            MkCommandWrapperSupport(this),
            MkLibtoolSupport(pathFactory),
            MkCcacheSupport(pathFactory),
            MkAsmSupport(this),
            MkAutomakeVpathMacroSupport(localProjectDirectory, this),
        )
    }

    /**
     * On MinGW the MinGW-specific parser is used unless the property below is true, and the
     * property defaults to false. Every other environment uses the POSIX shell parser.
     */
    private val shellScriptParser: MkShellScriptParser = if (environment.isMinGW) {
        when {
            propertiesProvider.`is`(
                "makefile.mingw.use.posix.shell.parser",
                false,
            ) -> {
                MkPosixShellParser
            }

            else -> {
                MkMinGwMakeOutputParser
            }
        }
    } else {
        MkPosixShellParser
    }

    /**
     * Holds the names under which the toolchain's custom C and C++ compilers may appear as the
     * first word of a command. It is empty when neither path is set, which leaves only the other
     * checks in tryMatchCommand. Duplicates, such as a bare name shared by both compilers, are
     * removed.
     */
    private val compilers by lazy {
        val cCompiler = environment.toolchain.customCCompilerPath
        val cxxCompiler = environment.toolchain.customCXXCompilerPath

        buildList {
            cCompiler?.let { addCompilerNames(it) }
            cxxCompiler?.let { addCompilerNames(it) }
        }.distinct()
    }

    /**
     * The closure runs only when the returned sequence is iterated, so an IllegalArgumentException
     * surfaces during iteration, not at this call.
     */
    @Throws(IllegalArgumentException::class)
    internal fun lex(@Language("sh") trimmedLine: String, directoryStack: List<MkParsedArg>): Sequence<MkProjectModelLexResult> =
        sequence { with(MkProjectModelLexerLexClosure(trimmedLine, this@MkProjectModelLexer, directoryStack)) { emit() } }

    /**
     * Same lazy shape as lex, but no directory stack is taken.
     */
    @Throws(IllegalArgumentException::class)
    internal fun lexStderr(@Language("sh") trimmedLine: String): Sequence<MkProjectModelLexResult> =
        sequence { with(MkProjectModelLexerLexStderrClosure(trimmedLine, this@MkProjectModelLexer)) { emit() } }

    /**
     * Yields at most one result and returns whether the line was a make directory message. Named
     * directories are tried before the unknown-directory forms. The named patterns must match the
     * whole line, while the unknown forms only need to match from the start. Example: "make[1]:
     * Entering directory '/tmp/build'" yields EnteringDirectory for /tmp/build in native form.
     */
    internal suspend fun SequenceScope<MkProjectModelLexResult>.parseDirectoryChange(
        @Language("sh") trimmedLine: String,
    ): Boolean {
        // Filled in by the matcher with the captured directory group
        lateinit var directory: String
        return when {
            ENTERING_DIRECTORY_PATTERN.withGroupValueIfMatches(
                trimmedLine,
                "enteringDirectory",
            ) { directory = it } -> {
                yield(
                    enteringDirectory(MkParsedArg(directory)),
                )
                true
            }

            LEAVING_DIRECTORY_PATTERN.withGroupValueIfMatches(
                trimmedLine,
                "leavingDirectory",
            ) { directory = it } -> {
                yield(
                    leavingDirectory(MkParsedArg(directory)),
                )
                true
            }

            ENTERING_UNKNOWN_PATTERN.containsMatchIn(trimmedLine) -> {
                yield(
                    MkProjectModelLexResult.EnteringUnknownDirectory,
                ); true
            }

            LEAVING_UNKNOWN_PATTERN.containsMatchIn(trimmedLine) -> {
                yield(
                    MkProjectModelLexResult.LeavingUnknownDirectory,
                ); true
            }

            else -> false
        }
    }

    /**
     * Yields at most one result and returns whether make printed the line about itself. The
     * service-message pattern rejects messages starting with "***", so error lines fall through to
     * the checks below. A bracketed error such as "make: *** [Makefile:3: all] Error 1" is taken
     * by MAKE_ERROR before the fatal check, even if it ends in "Stop.". "make: Entering directory
     * ..." also matches the service pattern, so parseDirectoryChange must be tried first to get a
     * directory result.
     */
    internal suspend fun SequenceScope<MkProjectModelLexResult>.parseServiceMessage(
        @Language("sh") trimmedLine: String,
    ): Boolean {
        lateinit var message: String
        lateinit var target: String
        return when {
            MAKE_SERVICE_MESSAGE.withGroupValueIfMatches(trimmedLine, "message") { message = it } -> {
                yield(
                    MkMakeServiceMessage(message),
                )
                true
            }

            MAKE_ERROR.withGroupValueIfMatches(trimmedLine, "message") { message = it } -> {
                yield(MkMakeError(message))
                true
            }

            MAKE_FATAL_ERROR.withGroupValueIfMatches(trimmedLine, "message") { message = it } -> {
                // Example: "make: *** No rule to make target 'foo.o', needed by 'all'.  Stop."
                // sets message to the text after "*** " and target to foo.o, giving
                // MkNoRuleToMakeTarget. Other lines ending in "Stop." give MkMakeFatalError.
                val result = if (MAKE_FATAL_ERROR_NO_RULE_TO_MAKE_TARGET.withGroupValueIfMatches(trimmedLine, "target") { target = it }) {
                    MkNoRuleToMakeTarget(message, target)
                } else {
                    MkMakeFatalError(message)
                }

                yield(result)
                true
            }

            else -> false
        }
    }

    /**
     * Splits one line into shell commands and yields results for each in order. A trackable cd
     * yields EnteringDirectory and is pushed on the local stack. Untrackable changes are yielded
     * but not pushed. At the end one LeavingDirectory is yielded per pushed entry, newest first.
     * Example: "cd src && cd sub && x" yields enter src, enter src/sub, the results for x, leave
     * src/sub, leave src.
     */
    internal suspend fun SequenceScope<MkProjectModelLexResult>.parseShellSyntax(
        @Language("sh") trimmedLine: String,
        directoryStack: List<MkParsedArg>,
    ) {
        val localDirectoryStack = ArrayDeque<MkParsedArg>()

        // The current directory is the newest local cd, else the head of the caller's stack, else
        // the project directory mapped to the environment.
        shellScriptParser.parseShellScript(trimmedLine).forEach { command ->
            val directoryChange = localDirectoryStack.peek()
                ?: directoryStack.firstOrNull()
                ?: toEnvPath(localProjectDirectory)

            // Null means the command is no directory change and goes on to preprocessing; this
            // includes cd $subdir.
            when (val nonMakeDirectoryChange = tryMatchDirectoryChange(command, directoryChange)) {
                null -> {
                    val parsedArgs = toParsedArgs(command)
                    // The combined list puts this line's newest directory first, ahead of the
                    // caller's stack, keeping the head-first order.
                    preprocessCommand(parsedArgs, localDirectoryStack + directoryStack)
                        .forEach {
                            // Assembler compilations and links become OtherCommand, while
                            // compilation and compilation-or-link results keep their args. Regular
                            // commands fall back to tryMatchCommand, and preprocessor warnings
                            // become lexer warnings.
                            yield(
                                when (it) {
                                    is MkPreprocessedAsmCompilationCommand -> OtherCommand

                                    is MkPreprocessedCompilationCommand -> {
                                        MkCompilationCommand(it.args)
                                    }

                                    is MkPreprocessedLinkCommand -> OtherCommand

                                    is MkPreprocessedCompilationOrLinkCommand -> {
                                        MkCompilationCommand(it.args)
                                    }

                                    is MkPreprocessedRegularCommand -> {
                                        tryMatchCommand(it.args) ?: OtherCommand
                                    }

                                    is MkCommandLinePreprocessorWarning -> {
                                        MkLexerWarning(it.message)
                                    }
                                },
                            )
                        }
                }

                else -> {
                    yield(nonMakeDirectoryChange)
                    if (nonMakeDirectoryChange is EnteringDirectory) {
                        localDirectoryStack.push(nonMakeDirectoryChange.directoryPath)
                    }
                }
            }
        }

        for (directory in localDirectoryStack) {
            yield(leavingDirectory(directory))
        }
    }

    /**
     * Succeeds only if the whole line matches and the named group took part. The consumer runs
     * only then, which is why callers read their lateinit variables only inside the matching
     * branch.
     */
    private fun Regex.withGroupValueIfMatches(
        line: CharSequence,
        groupName: String,
        groupValueConsumer: (String) -> Unit = {},
    ): Boolean {
        val result = matchEntire(line) ?: return false
        val group = result.groups[groupName] ?: return false

        groupValueConsumer(group.value)
        return true
    }

    /**
     * Repeats the preprocessor chain until it stops changing the command. Exactly one regular
     * command with the same args is the fixed point and is returned as is. Otherwise each regular
     * command in the output is preprocessed again with the same directory stack, while other
     * results pass through. Recursion ends only once every rewritten command comes back unchanged.
     */
    private fun preprocessCommand(
        args: MkParsedArgsEx,
        directoryStack: List<MkParsedArg>,
    ): Sequence<MkCommandLinePreprocessorResult> {
        // toList forces the chain once, because the result is both inspected and iterated below.
        val preprocessed = commandLinePreprocessors
            .fold(args, directoryStack)
            .toList()
        // singleOrNull gives null for an empty or multi-element result, so those never count as a
        // no-op.
        val noOp = preprocessed.singleOrNull().let {
            it is MkPreprocessedRegularCommand && it.args == args
        }
        return when (noOp) {
            true -> preprocessed.asSequence()
            false -> {
                preprocessed
                    .asSequence()
                    .flatMap {
                        when (it) {
                            is MkPreprocessedRegularCommand -> {
                                return@flatMap preprocessCommand(it.args, directoryStack)
                            }

                            is MkPreprocessedCompilationOrLinkCommand -> {}
                            is MkCommandLinePreprocessorWarning -> {}
                        }
                        return@flatMap sequenceOf(it)
                    }
            }
        }
    }

    /**
     * Guesses whether a command no preprocessor classified is a compiler call. It tries these
     * signals in order: the first word equal to a configured compiler name, isCompilerInvocation,
     * any essential flag, then enough flags of interest. Returns null when none applies.
     */
    private fun tryMatchCommand(args: List<MkParsedArg>): MkProjectModelLexResult.MkCompilationCommand? {
        if (args.isEmpty()) {
            return null
        }
        for (compiler in compilers) {
            if (args[0].value == compiler) {
                return MkProjectModelLexResult.MkCompilationCommand(args)
            }
        }
        // A single word can only be recognised by the name check above, so a bare "gcc" counts
        // only if it is one of the configured names.
        if (args.size == 1) {
            return null
        }
        val isCompilerInvocation = isCompilerInvocation(args, environment)
        if (isCompilerInvocation) {
            return MkProjectModelLexResult.MkCompilationCommand(args)
        }
        // Each arg is mapped through the closure before matching. One whole-arg match is enough,
        // e.g. an arg mapping to -std=c++17 against "-std=.+".
        val essentialFlagFound = args.asSequence()
            .map(MkProjectModelLexerTryMatchCommandClosure)
            .any(ESSENTIAL_FLAGS_PATTERN::matches)

        if (essentialFlagFound) {
            return MkProjectModelLexResult.MkCompilationCommand(args)
        }
        // Example: args mapping to -DX, -Iinc and -O2 give three matches and reach the threshold;
        // two such args would return null.
        val interestingFlagCount = args.asSequence()
            .map(MkProjectModelLexerTryMatchCommandClosure3)
            .count(FLAGS_OF_INTEREST_PATTERN::matches)

        if (interestingFlagCount >= FLAGS_OF_INTEREST_THRESHOLD) {
            return MkProjectModelLexResult.MkCompilationCommand(args)
        }
        return null
    }

    /**
     * Returns null for anything other than a two-word cd, a pushd or a popd, so the caller treats
     * it as an ordinary command. Targets that cannot be followed, such as "cd -" or a cd into a
     * shell variable, give MkUntrackableDirectoryChange. Absolute targets are entered as given,
     * and relative ones are resolved against the current directory.
     */
    private fun tryMatchDirectoryChange(
        command: MkRawCommand,
        envDirectoryStackHead: MkParsedArg?,
    ): MkProjectModelLexResult? {
        val args = toParsedArgs(command)
        // Checked before the cd test, so these never reach the local stack.
        if (args.isPushd || args.isPopd) {
            return MkUntrackableDirectoryChange(command)
        }
        if (!args.isDirectoryChange) {
            return null
        }
        // isDirectoryChange guarantees exactly two args, so index 1 is the target.
        val envDirectory = args[1]
        when {
            // A target starting with "$" is a shell expansion whose value is unknown here. The one
            // exact name in the blacklist is instead left as an ordinary command.
            UNTRACKABLE_DIRECTORY_CHANGE_TARGET_PREFIXES.any { envDirectory.value.startsWith(it) } -> {
                return when {
                    envDirectory.value in UNTRACKABLE_DIRECTORY_CHANGE_TARGET_BLACKLIST -> null
                    else -> MkUntrackableDirectoryChange(command)
                }
            }

            envDirectory.value in UNTRACKABLE_DIRECTORY_CHANGE_TARGETS -> {
                return MkUntrackableDirectoryChange(command)
            }

            isAbsolute(envDirectory) -> {
                LOGGER.debug {
                    "make: Entering directory \"" + envDirectory + "\" (absolute)..."
                }
                return enteringDirectory(envDirectory)
            }

            // Relative targets are resolved against the current directory through the path mapper
            // before being entered.
            envDirectoryStackHead != null -> {
                val absoluteEnvDirectory = resolve(envDirectoryStackHead, envDirectory)
                LOGGER.debug {
                    "make: Entering directory \"" + envDirectory + "\" (relative, resolved to \"" + absoluteEnvDirectory + "\")..."
                }
                return enteringDirectory(absoluteEnvDirectory)
            }

            else -> {
                // Without a current directory, a relative target cannot be placed.
                return MkUntrackableDirectoryChange(command)
            }
        }
    }

    /**
     * Both helpers convert through toNativeForm, so enter and leave results for one directory are
     * built the same way.
     */
    private fun enteringDirectory(envDirectory: MkParsedArg): EnteringDirectory {
        val envDirectoryNormalizedPath = toNativeForm(envDirectory)
        return EnteringDirectory(envDirectoryNormalizedPath)
    }

    private fun leavingDirectory(envDirectory: MkParsedArg): LeavingDirectory {
        val envDirectoryNormalizedPath = toNativeForm(envDirectory)
        return LeavingDirectory(envDirectoryNormalizedPath)
    }

    /**
     * For each separator the environment supports, adds the full path rewritten with that
     * separator and its last path component, so a command may start with either form. Example with
     * '/': "/usr/bin/gcc" adds "/usr/bin/gcc" and "gcc".
     */
    private fun MutableList<String>.addCompilerNames(toolchainCompiler: String) {
        environment.supportedFileSeparators.forEach {
            add(FileUtilRt.toSystemDependentName(toolchainCompiler, it))
            val split = FileUtilRt.splitPath(toolchainCompiler, it)
            add(split.last())
        }
    }

    private companion object {
        private val LOGGER = logger<MkProjectModelLexer>()

        /**
         * The name make prints itself as, e.g. "make", "make[2]", "/usr/bin/gmake" or "mingw32-make.exe[1]".
         */
        private const val MAKE_PREFIX = "(?:\\S*[/\\\\])?[\\w.-]*make(?:\\.exe)?(?:\\[\\d+])?:"

        /**
         * The opening quote may be a backtick, ' or ", and the closing one ' or ". The greedy
         * group takes everything in between.
         */
        private val ENTERING_DIRECTORY_PATTERN = "^$MAKE_PREFIX Entering directory [`'\"](?<enteringDirectory>.+)['\"]$".toRegex()
        private val LEAVING_DIRECTORY_PATTERN = "^$MAKE_PREFIX Leaving directory [`'\"](?<leavingDirectory>.+)['\"]$".toRegex()
        /**
         * Not anchored at the end and used with containsMatchIn, so text after the phrase is
         * allowed.
         */
        private val ENTERING_UNKNOWN_PATTERN = "^$MAKE_PREFIX Entering an unknown directory".toRegex()
        private val LEAVING_UNKNOWN_PATTERN = "^$MAKE_PREFIX Leaving an unknown directory".toRegex()

        /** Any other line make prints about itself, such as "Nothing to be done for 'all'."; errors excluded. */
        private val MAKE_SERVICE_MESSAGE = "^$MAKE_PREFIX (?<message>(?!\\*\\*\\*).*)$".toRegex()

        /** "make: *** [Makefile:3: all] Error 1" */
        private val MAKE_ERROR = "^$MAKE_PREFIX \\*\\*\\* (?<message>\\[.*].*)$".toRegex()

        /** "make: *** No targets specified and no makefile found.  Stop." */
        private val MAKE_FATAL_ERROR = "^$MAKE_PREFIX \\*\\*\\* (?<message>.*Stop\\.)$".toRegex()

        private val MAKE_FATAL_ERROR_NO_RULE_TO_MAKE_TARGET =
            "^$MAKE_PREFIX \\*\\*\\* No rule to make target [`'](?<target>[^']*)'.*Stop\\.$".toRegex()

        /**
         * tryMatchDirectoryChange checks prefixes first, then the blacklist, then exact targets.
         * The blacklist applies only to targets that already matched a prefix.
         */
        private val UNTRACKABLE_DIRECTORY_CHANGE_TARGET_PREFIXES = arrayOf("\$")
        private val UNTRACKABLE_DIRECTORY_CHANGE_TARGET_BLACKLIST = arrayOf("\$subdir")
        private val UNTRACKABLE_DIRECTORY_CHANGE_TARGETS = arrayOf("-")

        /**
         * Each entry is a regex that must match a whole argument. -W.+ also covers -Wall, which is
         * accepted on its own as an essential flag before these are counted.
         */
        @Language("RegExp")
        private val FLAGS_OF_INTEREST = arrayOf(
            "-D.+",
            "-I.+",
            "-O\\d+",
            "-Ofast",
            "-Og",
            "-Os",
            "-W.+",
            "/D.+",
            "/Fa",
            "/I.+",
            "/O1",
            "/O2",
            "/Ob",
            "/Od",
            "/Og",
            "/Oi",
            "/Os",
            "/Ot",
            "/Ox",
            "/Oy",
            "/TC",
            "/TP",
            "/Tc",
            "/Tp",
            "/Wall",
            "/nologo",
        )
        private val FLAGS_OF_INTEREST_PATTERN = FLAGS_OF_INTEREST.let {
            "^(?:${it.joinToString("|")})$"
        }.toRegex()
        /**
         * Two matching flags are not enough; three or more classify the command as a compilation.
         */
        private const val FLAGS_OF_INTEREST_THRESHOLD = 3

        /**
         * One whole-argument match of any of these classifies a command as a compilation.
         */
        @Language("RegExp")
        private val ESSENTIAL_FLAGS = arrayOf(
            "-Wall",
            "-Wnoexcept",
            "-ansi",
            "-fPIE",
            "-fno-rtti",
            "-fpie",
            "-fsyntax-only",
            "-gdwarf",
            "-isystem",
            "-nostdinc",
            "-nostdinc\\+\\+",
            "-pthread",
            "-std=.+",
            "/EH.*",
            "/Fd",
            "/Fo",
            "/Zs",
            "/std:.+",
        )
        private val ESSENTIAL_FLAGS_PATTERN = ESSENTIAL_FLAGS.let {
            "^(?:${it.joinToString("|")})$"
        }.toRegex()

        /**
         * Only a plain "cd dir" counts; a bare cd or a cd with options is left as an ordinary
         * command.
         */
        private val List<MkParsedArg>.isDirectoryChange
            get() = size == 2 && get(0).value == "cd"

        // pushd and popd are reported as untrackable directory changes
        private val List<MkParsedArg>.isPushd
            get() = size == 2 && get(0).value == "pushd"

        /**
         * popd with arguments is not recognised and goes on to preprocessing like any other
         * command.
         */
        private val List<MkParsedArg>.isPopd
            get() = size == 1 && get(0).value == "popd"
    }
}
