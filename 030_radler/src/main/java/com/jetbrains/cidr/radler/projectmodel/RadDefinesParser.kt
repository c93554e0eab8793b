package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompiler
import com.jetbrains.rider.model.RadSizeTUnderlyingType

private val logger = Logger.getInstance(RadDefinesParser::class.java)

private const val DEFINE = "#define"
private const val UNDEF = "#undef"

/**
 * These macros are not passed to the backend as they are supported there:
 *     * `__has_cpp_attribute`
 *     * `__has_include`
 *     * `__has_include_next`
 */
private val macrosWithBackendSupport = setOf(
    "__has_cpp_attribute",
    "__has_include",
    "__has_include_next",
)

/**
 * Compiler test macros and built-in function macros; preprocessor lines equal to one of them are skipped.
 */
private val compilerMacrosToIgnore: Set<String> =
    GCCCompiler.getClangTestMacros().toSet() + GCCCompiler.getGCCBuiltInFunctionMacros().toSet()

/**
 * These characters appear after macro name
 */
private val macroEndNameChars = charArrayOf(' ', '(')

object RadDefinesParser {

    // Returns macro contents sorted, so the result does not depend on input order; a later #define
    // of the same name overwrites an earlier one, and #undef drops it.
    fun extractMacroDefinitions(preprocessorDefines: List<String>): ExtractedPreprocessorInfo {
        // Removes every line exactly equal to an ignored macro, including duplicates.
        val macrosToExtract = preprocessorDefines - compilerMacrosToIgnore
        val nameToContent = HashMap<String, String>()
        for (line in macrosToExtract) {
            when {
                line.startsWith(DEFINE) -> {
                    // Unparseable #define lines are skipped silently here; parseDefine logs them.
                    val define = parseDefine(line) ?: continue
                    val (name, content) = define
                    if (shouldSendMacroToBackend(name, content)) {
                        nameToContent[name] = content
                    }
                }

                line.startsWith(UNDEF) -> {
                    // The whole rest of the line is taken as the name, so "#undef FOO BAR" removes
                    // nothing unless a macro is literally named "FOO BAR".
                    val undefMacroName = line.removePrefix(UNDEF).trim()
                    if (undefMacroName.isEmpty()) {
                        logger.info("could not parse #undef line: $line")
                        continue
                    }
                    nameToContent.remove(undefMacroName)
                }

                else -> {
                    if (logger.isTraceEnabled) logger.trace("unrecognized line in preprocessor defines: $line")
                }
            }
        }

        // Contents have the form "name=definition" or "name(params)=definition", e.g.
        // "__SIZE_TYPE__=long unsigned int".
        val predefinedMacros = nameToContent.values.sorted()
        val preprocessorFeatures = extractMacroFeatures(predefinedMacros)
        return ExtractedPreprocessorInfo(predefinedMacros, preprocessorFeatures)
    }

    private fun extractMacroFeatures(predefinedMacros: List<String>): PreprocessorFeatures {
        val preprocessorFeatures = PreprocessorFeatures()
        for (macro in predefinedMacros) {
            when {
                // Prefix match so "__GNUC__=12" counts; values of the other checks must match
                // exactly, including "=1".
                macro.startsWith("__GNUC__") -> preprocessorFeatures.hasGnuC = true
                macro == "__STRICT_ANSI__=1" -> preprocessorFeatures.hasStrictAnsi = true
                macro == "_WIN32=1" || macro == "_WIN64=1" -> preprocessorFeatures.hasWinMacro = true
                macro == "__MINGW32__=1" || macro == "__MINGW64__=1" -> preprocessorFeatures.hasMingwMacro = true
                // If several matching lines exist, the last one in sorted order wins.
                macro.startsWith("__SIZE_TYPE__") -> {
                    val definition = macro.substringAfter('=')
                    preprocessorFeatures.sizeTUnderlyingType = parseSizeTypeMacro(definition)
                }
            }
        }
        return preprocessorFeatures
    }

    private fun parseSizeTypeMacro(macroDef: String): RadSizeTUnderlyingType {
        // Counts "long" tokens: "long unsigned int" gives 1, "long long unsigned int" gives 2;
        // splitting on single spaces means other whitespace is not tokenized.
        return when (macroDef.split(' ').count { it == "long" }) {
            0 -> RadSizeTUnderlyingType.UNSIGNED
            1 -> RadSizeTUnderlyingType.UNSIGNED_LONG
            2 -> RadSizeTUnderlyingType.UNSIGNED_LONGLONG
            else -> {
                logger.warn("Invalid __SIZE_TYPE__ definition: $macroDef.")
                // More than two "long" tokens falls back to the widest type after logging.
                RadSizeTUnderlyingType.UNSIGNED_LONGLONG
            }
        }
    }
    
    private data class ParsedDefine(val name: String, val content: String)

    private fun parseDefine(line: String): ParsedDefine? {
        assert(line.startsWith(DEFINE))

        /**
         * Name starts after any whitespace following "#define" and ends at the first space or '('
         * or the line end.
         */
        val nameStart = StringUtil.skipWhitespaceForward(line, DEFINE.length)
        var nameEnd = line.indexOfAny(macroEndNameChars, nameStart)
        if (nameEnd == -1) {
            nameEnd = line.length
        }
        /**
         * Empty name, e.g. "#define" alone or "#define (x)".
         */
        if (nameEnd == nameStart) {
            logger.info("could not parse #define: empty name. line was: $line")
            return null
        }
        var lhsEnd = nameEnd // not inclusive

        // check whether it's a function-like macro, e.g. `#define foo(x, y) (x + y)`;
        // the parameter list itself is not validated, only the closing parenthesis is looked up
        val maybeParamStart = nameEnd
        /**
         * Only a '(' directly after the name makes it function-like, so "#define foo (x)" is read
         * as an object-like macro with body "(x)".
         */
        if ((maybeParamStart in line.indices) && line[maybeParamStart] == '(') {
            val maybeParamEnd = line.indexOf(')', maybeParamStart)
            if (maybeParamEnd == -1) {
                logger.info("could not parse #define: parameters were not closed. line was: $line")
                return null
            }
            // The first ')' closes the list, so nested parentheses inside parameters are not
            // supported.
            lhsEnd = maybeParamEnd + 1
        }

        val name = line.substring(nameStart, nameEnd)
        // calculate macro "lhs", i.e. everything up to the macro definition start:
        // `foo(x, y)` or just `foo`
        val key = line.subSequence(nameStart, lhsEnd).trim()
        val definition = line.subSequence(lhsEnd, line.length).trim()
        /**
         * Example: "#define foo(x, y) (x + y)" yields name "foo" and content "foo(x, y)=(x + y)";
         * "#define BAR" yields "BAR=".
         */
        val content = "$key=$definition"
        return ParsedDefine(name, content)
    }
    
    private fun shouldSendMacroToBackend(name: String, content: String): Boolean {
        // Filters by name for internal and backend-supported macros and by full content for the
        // file name macro.
        return !name.startsWith("__CIDR_clang") &&
                !isCIDRProvidedFileNameMacro(content) &&
                name !in macrosWithBackendSupport
    }

    /**
     * Checks whether the content is the `__FILE_NAME__` definition provided by CIDR.
     */
    private fun isCIDRProvidedFileNameMacro(content: String): Boolean {
        return content == "__FILE_NAME__=\"_file_name_short_\""
    }
}
