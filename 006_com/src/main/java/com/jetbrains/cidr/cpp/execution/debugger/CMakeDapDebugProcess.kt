package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.io.await
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XNamedValue
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XSuspendContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.eclipse.lsp4j.debug.Capabilities
import org.eclipse.lsp4j.debug.DisconnectArguments
import org.eclipse.lsp4j.debug.ExitedEventArguments
import org.eclipse.lsp4j.debug.NextArguments
import org.eclipse.lsp4j.debug.PauseArguments
import org.eclipse.lsp4j.debug.SetBreakpointsArguments
import org.eclipse.lsp4j.debug.Source
import org.eclipse.lsp4j.debug.SourceBreakpoint
import org.eclipse.lsp4j.debug.StackFrame
import org.eclipse.lsp4j.debug.StackTraceResponse
import org.eclipse.lsp4j.debug.StepInArguments
import org.eclipse.lsp4j.debug.StepOutArguments
import org.eclipse.lsp4j.debug.StoppedEventArguments
import org.eclipse.lsp4j.debug.TerminatedEventArguments
import org.eclipse.lsp4j.debug.Variable
import org.eclipse.lsp4j.debug.launch.DSPLauncher
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import java.io.InputStream
import java.io.OutputStream
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference

/**
 * Debugs a CMake script run through the debug adapter protocol that `cmake --debugger` serves:
 * breakpoints, stepping and the variables of each frame.
 */
class CMakeDapDebugProcess(session: XDebugSession) : XDebugProcess(session) {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  lateinit var myServer: IDebugProtocolServer
  var myCapabilities: Capabilities? = null
  val myVarNamesProvider: VarNamesProvider = VarNamesProvider()

  /** The stack as it was when a step in started: a step that lands deeper, in library code, goes on out. */
  val myStackBeforeStepIn: AtomicReference<Array<StackFrame>?> = AtomicReference(null)

  @Volatile
  var myRunToPosition: XSourcePosition? = null

  /** Talks to the adapter over [input] and [output]: initializes it, sends the breakpoints and starts the script. */
  fun connect(input: InputStream, output: OutputStream) {
    val launcher = DSPLauncher.createClientLauncher(DAPClient(), input, output)
    myServer = launcher.remoteProxy
    launcher.startListening()
    scope.launch {
      try {
        CMakeDapDebugProcessConnectClosure2(this@CMakeDapDebugProcess).invoke()
        for (file in breakpointFiles()) syncBreakpoints(file)
        CMakeDapDebugProcessConnectClosure4(this@CMakeDapDebugProcess).invoke()
      }
      catch (e: Exception) {
        if (e is kotlinx.coroutines.CancellationException) throw e
        LOG.warn(e)
        session.stop()
      }
    }
  }

  fun findVirtualFile(path: String?): VirtualFile? = path?.let { LocalFileSystem.getInstance().findFileByPath(it) }

  private fun lineBreakpoints(): List<XLineBreakpoint<*>> =
    XDebuggerManager.getInstance(session.project).breakpointManager.allBreakpoints.filterIsInstance<XLineBreakpoint<*>>()

  private fun breakpointFiles(): List<VirtualFile> =
    lineBreakpoints().mapNotNull { bp -> findVirtualFile(bp.fileUrl.removePrefix("file://")) }.distinct()

  /** Sends the adapter the enabled breakpoints of [file], and the run-to position when it lies there. */
  suspend fun syncBreakpoints(file: VirtualFile) {
    val lines = lineBreakpoints().filter { it.isEnabled && it.fileUrl == file.url }.map { it.line }.toMutableSet()
    myRunToPosition?.let { if (it.file == file) lines += it.line }
    myServer.setBreakpoints(SetBreakpointsArguments().also { args ->
      args.source = Source().also { it.path = file.path }
      args.breakpoints = lines.sorted().map { line -> SourceBreakpoint().also { it.line = line + 1 } }.toTypedArray()
    }).await()
  }

  /** True when a step in went deeper into a file outside the project, such as a module of CMake itself. */
  fun isSteppedIntoLibraryCode(prevStack: Array<StackFrame>?, stack: Array<StackFrame>): Boolean {
    if (prevStack == null || stack.size <= prevStack.size) return false
    val path = stack.firstOrNull()?.source?.path ?: return false
    val base = session.project.basePath ?: return false
    return !Path.of(path).normalize().startsWith(Path.of(base).normalize())
  }

  /** CMake runs its script on one thread. */
  @Suppress("UNUSED_PARAMETER")
  private fun threadId(context: XSuspendContext?): Int = 1

  override fun resume(context: XSuspendContext?) {
    scope.launch { CMakeDapDebugProcessResumeClosure(this@CMakeDapDebugProcess).invoke() }
  }

  override fun startStepOver(context: XSuspendContext?) {
    myServer.next(NextArguments().also { it.threadId = threadId(context) })
  }

  override fun startStepInto(context: XSuspendContext?) {
    myStackBeforeStepIn.set((context as? CMakeDapSuspendContext)?.stacktrace?.stackFrames)
    myServer.stepIn(StepInArguments().also { it.threadId = threadId(context) })
  }

  override fun startStepOut(context: XSuspendContext?) {
    myServer.stepOut(StepOutArguments().also { it.threadId = threadId(context) })
  }

  override fun startPausing() {
    myServer.pause(PauseArguments().also { it.threadId = 1 })
  }

  override fun runToPosition(position: XSourcePosition, context: XSuspendContext?) {
    scope.launch { CMakeDapDebugProcessRunToPositionClosure(this@CMakeDapDebugProcess, position).invoke() }
  }

  override fun stop() {
    if (this::myServer.isInitialized) myServer.disconnect(DisconnectArguments())
    scope.cancel()
  }

  /** Receives the adapter's events. */
  inner class DAPClient : IDebugProtocolClient {
    val proc: CMakeDapDebugProcess get() = this@CMakeDapDebugProcess

    override fun stopped(args: StoppedEventArguments?) {
      scope.launch {
        try {
          CMakeDapDebugProcessDAPClientStoppedClosure(this@DAPClient, args).invoke()
        }
        catch (e: Exception) {
          if (e is kotlinx.coroutines.CancellationException) throw e
          LOG.warn(e)
        }
      }
    }

    override fun terminated(args: TerminatedEventArguments?) {
      session.stop()
    }

    override fun exited(args: ExitedEventArguments?) {
      session.stop()
    }

    fun getLineBreakpoint(file: VirtualFile, line: Line0): XLineBreakpoint<*>? =
      lineBreakpoints().firstOrNull { it.fileUrl == file.url && it.line == line.value }

    /** The message of a CMake error report, without its "CMake Error at file:line (command):" heading. */
    fun extractErrorMessage(text: String?): String? {
      if (text == null) return null
      val body = text.lines().dropWhile { it.startsWith("CMake Error") }.joinToString("\n") { it.trim() }.trim()
      return body.ifEmpty { text.trim() }
    }
  }

  inner class CMakeDapSuspendContext(val stacktrace: StackTraceResponse) : XSuspendContext() {
    var errorText: String? = null

    private val stack = object : XExecutionStack("CMake") {
      override fun getTopFrame(): XStackFrame? =
        stacktrace.stackFrames?.firstOrNull()?.let { CMakeDapStackFrame(this@CMakeDapDebugProcess, it, errorText) }
    }

    override fun getActiveExecutionStack(): XExecutionStack = stack
  }

  class CMakeDapStackFrame(val proc: CMakeDapDebugProcess, val dapFrame: StackFrame, val errorText: String?) : XStackFrame() {
    private val position: XSourcePosition? = proc.findVirtualFile(dapFrame.source?.path)?.let { FramePosition(it, dapFrame.line0.value) }

    override fun getSourcePosition(): XSourcePosition? = position

    override fun computeChildren(node: XCompositeNode) {
      proc.scope.launch { CMakeDapDebugProcessCMakeDapStackFrameComputeChildrenClosure(this@CMakeDapStackFrame, node).invoke() }
    }

    /** The call arguments of the macro the frame is in: ARGV0, ARGV1, ... of [scopeVars] under the macro's parameter names. */
    fun fetchMacroCallArgs(paramNames: List<String>, scopeVars: org.eclipse.lsp4j.debug.VariablesResponse): CMakeMacroCallArgs? {
      if (paramNames.isEmpty()) return null
      val byName = scopeVars.variables.orEmpty().associateBy { it.name }
      val args = paramNames.mapIndexedNotNull { i, param ->
        byName["ARGV$i"]?.let { argv -> Variable().also { it.name = param; it.value = argv.value; it.type = argv.type } }
      }
      return CMakeMacroCallArgs(args)
    }

    companion object {
      /** The adapter's top-level groups, by id, with the names shown for them. */
      val topLevelGroupUiNames: Map<String, String> = mapOf(
        "Locals" to "Variables",
        "CacheVariables" to "Cache Variables",
        "Targets" to "Targets",
        "Tests" to "Tests",
      )
    }
  }

  private class FramePosition(private val file: VirtualFile, private val line: Int) : XSourcePosition {
    override fun getLine(): Int = line

    override fun getOffset(): Int {
      val text = String(file.contentsToByteArray(), file.charset)
      var offset = 0
      repeat(line) { offset = text.indexOf('\n', offset).let { if (it < 0) return text.length else it + 1 } }
      return offset
    }

    override fun getFile(): VirtualFile = file
  }

  /** A variable of a frame; [presentRepl] values are those placed at the line ([presentLineRange]) of [presentFilePath]. */
  class CMakeDapNamedValue(
    val proc: CMakeDapDebugProcess,
    val variable: Variable,
    val presentRepl: Boolean,
    val presentTopLevelGroup: Boolean = false,
    presentName: String = variable.name,
    val isCMakeCache: Boolean = false,
    val macroCallArgs: CMakeMacroCallArgs? = null,
    val presentFilePath: VirtualFile? = null,
    val presentLineRange: Line0? = null,
  ) : XNamedValue(presentName) {
    val value: String? get() = variable.value

    override fun toString(): String = "$name = $value"
  }

  /** The error CMake stopped on, shown first among a frame's children. */
  class CMakeDapErrorXValue(val text: String) : XNamedValue("error") {
    override fun toString(): String = "$name: $text"
  }

  /** Finds, in a CMake file, the variables a line refers to and the parameters of the macro or function around it. */
  class VarNamesProvider {
    private fun lines(file: VirtualFile?): List<String> =
      try { file?.let { String(it.contentsToByteArray(), it.charset).lines() }.orEmpty() } catch (e: java.io.IOException) { emptyList() }

    /** The `${NAME}` references of the command that starts at [line], each with the line it stands on. */
    fun getNames(file: VirtualFile?, line: Line0): Map<String, Line0> {
      val lines = lines(file)
      val result = LinkedHashMap<String, Line0>()
      var depth = 0
      var i = line.value
      while (i in lines.indices) {
        val text = lines[i].substringBefore('#')
        for (m in VAR_REF.findAll(text)) result.putIfAbsent(m.groupValues[1], Line0(i))
        depth += text.count { it == '(' } - text.count { it == ')' }
        if (depth <= 0) break
        i++
      }
      return result
    }

    /** The parameters of the `macro(...)` or `function(...)` whose body holds [line]; empty outside one. */
    fun getMacroParamNames(file: VirtualFile?, line: Line0): List<String> {
      val lines = lines(file)
      var i = minOf(line.value, lines.size) - 1
      while (i >= 0) {
        val text = lines[i].trim().lowercase()
        if (text.startsWith("endmacro") || text.startsWith("endfunction")) return emptyList()
        DEFINITION.find(lines[i])?.let { m -> return m.groupValues[2].trim().split(Regex("\\s+")).drop(1).filter { it.isNotEmpty() } }
        i--
      }
      return emptyList()
    }
  }

  companion object {
    @JvmField
    val LOG: Logger = Logger.getInstance(CMakeDapDebugProcess::class.java)

    private val VAR_REF = Regex("""\$\{([A-Za-z0-9_./+-]+)}""")
    private val DEFINITION = Regex("""^\s*(macro|function)\s*\(([^)]*)\)?""", RegexOption.IGNORE_CASE)
  }
}
