package com.jetbrains.cidr.cpp.compdb.model

import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommand

/**
 * All values are optional from the perspective of deserialization. An object entry is only
 * valid if [directory] and [file] are defined and [command] or [arguments] or both are defined.
 * For deserializing, use [validate] afterwards.
 * ```
 * Um, what do Nones from arguments or lacking properties mean?
 *  -> Those lists should contain no Nones, but may contain blanks.
 *     A blank is to be preserved as a blank except on output/outputs.
 *     A blank means the default from the generator.
 * ```
 *
 * @param directory The working directory of the compilation. All paths specified in the command
 * or file fields must be either absolute or relative to this directory.
 * @param file The main translation unit source processed by this compilation step.
 * This is used by tools as the key into the compilation database.
 * There can be multiple command objects for the same file, for example if the same source file is compiled with
 * different configurations. Must support UTF-8 encoding.
 * @param command The compile command executed as a single string.
 * Arguments are unescaped using the Bourne (?) shell semantics. CMake will only generate this entry if the compiler
 * name in the command and the compiler in the executable produced are identical, to make tool mixing more reliable.
 * This is optional.
 * @param arguments The compile command executed as a list of strings. Arguments are first unescaped using
 * the Bourne shell semantics and then applied GCC rules.
 * This is optional.
 * @param output The name of the output created by this compilation step.
 * This field is optional. It can be used to distinguish different processing modes of the same input file.
 * Must support UTF-8 encoding.
 */
internal data class CompDBJsonCommandObject(
  val directory: String?,
  val file: String?,
  val command: String?,
  val arguments: List<String?>?,
  val output: String?
) {
  /**
   * @return true iff object is valid
   */
  fun validate() : Boolean = directory != null && file != null && (command != null || arguments != null)

  /**
   * Should only be called after [validate] determines that the object is complete.
   *
   * @return CPPCompilationCommand
   */
  fun toCppCommand(): CPPCompilationCommand {
    // Nulls inside arguments are dropped but blanks are kept, since a blank means the generator
    // default; with no arguments list this is empty, e.g. ["cc", null, "", "-c"] becomes ["cc",
    // "", "-c"].
    val argsWithBlanks = arguments?.filterNotNull() ?: emptyList()
    // Prefers the single command string; otherwise joins arguments with spaces without quoting, so
    // an argument holding a space is not recoverable from this string. Nulls stay in the join and
    // render as "null".
    val commandLine = command ?: arguments?.joinToString(" ")
    // The non-null assertions on directory and file throw if validate() was skipped or returned
    // false. command receives the raw command string, so it is null whenever only
    // arguments were given.
    return CPPCompilationCommand(
      directory = directory!!,
      file = file!!,
      command = command,
      arguments = argsWithBlanks,
      originalCommand = commandLine
    )
  }
}
