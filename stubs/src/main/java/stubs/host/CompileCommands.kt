// The host stand-in's plainest project model: the compilation database (compile_commands.json) in a project's
// folder gives each source file it lists a resolve configuration; the compiler kind is what the registered
// compiler resolvers recognise.
package stubs.host

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

object CompileCommands {
  /** The configuration of the first entry of the project's compile_commands.json for [file], if any. */
  @JvmStatic fun configurationFor(project: Project, file: VirtualFile): OCResolveConfiguration? {
    val db = Paths.get(project.basePath ?: return null).resolve("compile_commands.json")
    if (!Files.isRegularFile(db)) return null
    val target = Paths.get(file.path).toAbsolutePath().normalize()
    for (entry in Json(Files.readString(db)).value() as? List<*> ?: return null) {
      val map = entry as? Map<*, *> ?: continue
      val dir = Paths.get(map["directory"] as? String ?: project.basePath!!)
      if (dir.resolve(map["file"] as? String ?: continue).toAbsolutePath().normalize() != target) continue
      @Suppress("UNCHECKED_CAST")
      val args = map["arguments"] as? List<String> ?: splitCommand(map["command"] as? String ?: continue)
      if (args.isEmpty()) continue
      val exe = if (args[0].contains('/') || args[0].contains('\\')) dir.resolve(args[0]).normalize() else Path.of(args[0])
      val settings = Settings(OCCompilerResolver.resolve(project, exe, CidrToolEnvironment()), exe.toFile(), CidrCompilerSwitches(args.drop(1)))
      return object : OCResolveConfiguration {
        override fun getCompilerSettings(kind: OCLanguageKind, file: VirtualFile) = settings
        override fun hasSourceFile(file: VirtualFile) = Paths.get(file.path).toAbsolutePath().normalize() == target
      }
    }
    return null
  }

  /** The files that the project's compile_commands.json lists, in its order. */
  @JvmStatic fun sourceFiles(project: Project): List<Path> {
    val db = Paths.get(project.basePath ?: return emptyList()).resolve("compile_commands.json")
    if (!Files.isRegularFile(db)) return emptyList()
    return (Json(Files.readString(db)).value() as? List<*>).orEmpty().mapNotNull { entry ->
      val map = entry as? Map<*, *> ?: return@mapNotNull null
      val file = map["file"] as? String ?: return@mapNotNull null
      Paths.get(map["directory"] as? String ?: project.basePath!!).resolve(file).toAbsolutePath().normalize()
    }.distinct()
  }

  private class Settings(private val kind: OCCompilerKind?, private val exe: File, private val switches: CidrCompilerSwitches) :
    OCCompilerSettings {
    override fun getCompilerKind() = kind
    override fun getCompilerExecutable() = exe
    override fun getCompilerSwitches() = switches
  }

  /** A command line split at blanks outside quotes; a backslash takes the next character as it is. */
  private fun splitCommand(command: String): List<String> {
    val result = ArrayList<String>()
    val current = StringBuilder()
    var quote: Char? = null
    var inArg = false
    var i = 0
    while (i < command.length) {
      val c = command[i++]
      when {
        c == '\\' && i < command.length -> { current.append(command[i++]); inArg = true }
        quote != null -> if (c == quote) quote = null else current.append(c)
        c == '"' || c == '\'' -> { quote = c; inArg = true }
        c.isWhitespace() -> if (inArg) { result += current.toString(); current.clear(); inArg = false }
        else -> { current.append(c); inArg = true }
      }
    }
    if (inArg) result += current.toString()
    return result
  }

  /** A reader of JSON text into maps, lists, strings, numbers, booleans and nulls. */
  private class Json(private val text: String) {
    private var pos = 0

    fun value(): Any? {
      skip()
      return when (val c = text[pos]) {
        '{' -> {
          pos++
          val map = LinkedHashMap<String, Any?>()
          while (true) {
            skip()
            if (text[pos] == '}') { pos++; break }
            val key = value() as String
            skip(); expect(':')
            map[key] = value()
            skip()
            if (text[pos] == ',') pos++
          }
          map
        }
        '[' -> {
          pos++
          val list = ArrayList<Any?>()
          while (true) {
            skip()
            if (text[pos] == ']') { pos++; break }
            list += value()
            skip()
            if (text[pos] == ',') pos++
          }
          list
        }
        '"' -> {
          pos++
          val sb = StringBuilder()
          while (text[pos] != '"') {
            val ch = text[pos++]
            if (ch != '\\') { sb.append(ch); continue }
            when (val esc = text[pos++]) {
              'n' -> sb.append('\n'); 't' -> sb.append('\t'); 'r' -> sb.append('\r'); 'b' -> sb.append('\b'); 'f' -> sb.append('\u000c')
              'u' -> { sb.append(text.substring(pos, pos + 4).toInt(16).toChar()); pos += 4 }
              else -> sb.append(esc)
            }
          }
          pos++
          sb.toString()
        }
        else -> {
          val start = pos
          while (pos < text.length && text[pos] !in ",}] \t\r\n") pos++
          when (val word = text.substring(start, pos)) {
            "true" -> true; "false" -> false; "null" -> null
            else -> word.toDoubleOrNull() ?: throw IllegalArgumentException("bad JSON at $start: $c")
          }
        }
      }
    }

    private fun skip() {
      while (pos < text.length && text[pos].isWhitespace()) pos++
    }

    private fun expect(c: Char) {
      check(text[pos] == c) { "'$c' expected at $pos" }
      pos++
    }
  }
}
