/*
 * Strips leading wrapper commands from a preprocessed regular command line so the wrapped command
 * is what gets analyzed. preprocess passes every other result kind through unchanged. For regular
 * commands, preprocessImpl looks for a wrapper in a fixed list that matches the first argument. It
 * then skips that wrapper's options, their values, ignored tokens and NAME=value assignments, and
 * gathers the rest as a subcommand. The subcommand is run through preprocessImpl again, so chained
 * wrappers are peeled one at a time. Path mapping is delegated to the supplied mapper, and this
 * instance is what each wrapper's match receives.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.compilerWrappers

import com.jetbrains.cidr.cpp.makefile.io.MkPathMapper
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessor
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArgsEx

class MkCommandWrapperSupport(
    pathMapper: MkPathMapper
) : MkCommandLinePreprocessor, MkPathMapper by pathMapper {
    private companion object {
        private val COMMAND_WRAPPERS = listOf(
            MkExecutableCommandWrapper(
                MkParsedArg("env"),
                switchesWithArgument = listOf('C', 'S', 'u'),
                nonOptionArguments = listOf(MkParsedArg("-")),
                supportsEnvironmentVariables = true
            ),
            MkExecutableCommandWrapper(
                MkParsedArg("sudo"),
                switchesWithArgument = listOf('C', 'g', 'h', 'p', 'r', 'T', 't', 'U', 'u'),
                supportsEnvironmentVariables = true
            ),
            MkPrefixCommandWrapper(
                Regex("\\[\\d+/\\d+]")
            )
        )

        /**
         * The whole token must be a name with no '=' or whitespace, then '=', then a value without
         * whitespace: "CC=gcc" and "X=" match, "=x" does not.
         */
        private val ENVIRONMENT_VARIABLE = "^[^=\\s]+=\\S*$".toRegex()
    }

    override fun preprocess(
        input: MkCommandLinePreprocessorResult,
        directoryStack: List<MkParsedArg>
    ): Sequence<MkCommandLinePreprocessorResult> = sequence {
        if (input is MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedRegularCommand) {
            yieldAll(preprocessImpl(input))
        } else {
            yield(input)
        }
    }

    private fun preprocessImpl(
        input: MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedRegularCommand
    ): Sequence<MkCommandLinePreprocessorResult> {
        val args = input.args
        return sequence {
            val wrapper = args.firstOrNull()?.let { arg ->
                COMMAND_WRAPPERS.firstOrNull { it.match(arg, this@MkCommandWrapperSupport) }
            }

            if (wrapper == null) {
                yield(input)
                return@sequence
            }

            // Tokens after the wrapper itself; the wrapper token is never part of the subcommand.
            val wrapperArguments = args.subList(1, args.size)

            val subcommand: MutableList<MkParsedArg> = mutableListOf()
            // Once set, every remaining token is copied to the subcommand unchanged.
            var wrapperArgumentsSeen = false
            // Set when the previous short switch takes its value from the next token, so in "sudo
            // -u root make" the token "root" is skipped.
            var expectingOptionArgument = false

            for (element in wrapperArguments) {
                val arg = element.value
                if (wrapperArgumentsSeen) {
                    subcommand.add(element)
                    continue
                }
                if (expectingOptionArgument) {
                    expectingOptionArgument = false
                    continue
                }

                if (element.isCommandLineOption()) {
                    // A separate value after a long option is not skipped, since only short
                    // switches set expectingOptionArgument.
                    if (arg[1] == '-') {
                        // Long command line switch, do nothing
                    } else if (arg.length == 2) {
                        // Short switch, need to check if it expects an argument
                        if (wrapper.switchesWithArgument.contains(arg[1])) {
                            expectingOptionArgument = true
                        }
                    } else {
                        // Check if a short option expects an argument
                        var ignoreSubsequentCharacters = false
                        // Bundled short switches: for sudo "-iu" sees 'u' last and skips the next
                        // token, while "-uroot" sees 'u' before the end and treats the rest as its
                        // attached value.
                        for (switchIndex in arg.indices) {
                            val c = arg[switchIndex]
                            if (!ignoreSubsequentCharacters && switchIndex != 0) {
                                if (switchIndex == arg.length - 1) {
                                    // Last character of the option, check if following argument is relevant
                                    if (wrapper.switchesWithArgument.contains(c)) {
                                        expectingOptionArgument = true
                                    }
                                } else {
                                    // We still have characters, check if this one contains argument
                                    if (wrapper.switchesWithArgument.contains(c)) {
                                        ignoreSubsequentCharacters = true
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Tokens listed for the wrapper, such as env's "-", are dropped without
                    // starting the subcommand.
                    if (wrapper.nonOptionArguments.contains(element)) {
                        // Ignore
                    } else {
                        // The "--" marker itself is dropped; only the tokens after it form the
                        // subcommand.
                        if (element.isEndOfOptions()) {
                            // Everything following this is subcommand
                            wrapperArgumentsSeen = true
                        } else {
                            if (wrapper.supportsEnvironmentVariables && element.isEnvironmentVariable()) {
                                // Environment variable
                            } else {
                                // The first plain token, such as the compiler name, starts the
                                // subcommand.
                                wrapperArgumentsSeen = true
                                subcommand.add(element)
                            }
                        }
                    }
                }
            }

            // If nothing follows the wrapper's own arguments, as in "env -i", the original command
            // is yielded unchanged.
            if (subcommand.isNotEmpty()) {
                // The original start and end terminators are kept for the extracted subcommand.
                val subcommandEx = MkParsedArgsEx(subcommand, args.startTerminator, args.endTerminator)
                yieldAll(preprocessImpl(
                    MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedRegularCommand(subcommandEx)
                ))
            } else {
                yield(input)
            }
        }
    }

    private fun MkParsedArg.isEnvironmentVariable(): Boolean {
        return value.matches(ENVIRONMENT_VARIABLE)
    }
}
