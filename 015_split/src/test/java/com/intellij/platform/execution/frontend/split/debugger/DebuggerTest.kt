package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ExecutionDataKeys
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.testFramework.LightVirtualFile
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XFullValueEvaluator
import com.intellij.xdebugger.frame.XNamedValue
import com.intellij.xdebugger.frame.XValue
import com.intellij.xdebugger.frame.XValueChildrenList
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.intellij.xdebugger.impl.DefaultRunToCursorService
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.intellij.xdebugger.impl.breakpoints.XLineBreakpointManager
import com.intellij.util.ThreeState
import com.jetbrains.codeWithMe.model.BooleanRegistryValueModel
import com.jetbrains.codeWithMe.model.DebugSessionModel
import com.jetbrains.codeWithMe.model.DebuggerWatchesInfo
import com.jetbrains.codeWithMe.model.FullValueEvaluator
import com.jetbrains.codeWithMe.model.LightSuspendContextModel
import com.jetbrains.codeWithMe.model.StackFrameModel
import com.jetbrains.codeWithMe.model.StackFramePresentationModel
import com.jetbrains.codeWithMe.model.ValueGroupModel
import com.jetbrains.codeWithMe.model.ValueModel
import com.jetbrains.codeWithMe.model.ValuePropertiesModel
import com.jetbrains.codeWithMe.model.getRemoteRegistryModel
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.BreakpointLineTimestampModel
import com.jetbrains.rd.ide.model.ExecutionEnvironmentTimestampModel
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import com.jetbrains.rdclient.document.FrontendDocumentExtensionsProvider
import com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.thinclient.services.ThinClientPermissionHost
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.xdebugger.impl.XDebuggerLineChangeIconProvider
import com.intellij.xdebugger.impl.XSourcePositionImpl
import com.jetbrains.codeWithMe.model.GetLineBreakpointsArgs
import com.jetbrains.codeWithMe.model.debuggerModel
import com.jetbrains.rd.ide.model.SwingIconModel
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.document.editorSynchronizer
import kotlinx.coroutines.runBlocking
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.swing.Icon
import javax.swing.SwingUtilities

class DebuggerTest {
  private val project: Project = run {
    Host.start()
    Host.openProject(Files.createTempDirectory("debugger"))
  }
  private val session = XDebugSessionImpl(project, null)
  private val frameModel = StackFrameModel(null, StackFramePresentationModel(RichAttributedTextModel(emptyList())))
  private val frame = ThinClientStackFrame(Lifetime.Eternal, session, frameModel)

  private fun ints(name: String, value: String) = ValueModel(name, ValuePropertiesModel("int", value, false))

  /** A frame's locals come from the backend: values, with groups before them on top, and their presentation. */
  @Test
  fun aFramesLocalsComeFromTheBackend() {
    frameModel.computeLocals.set { _, _ -> RdTask.fromResult(listOf(ValueGroupModel("Registers"), ints("count", "3"))) }
    val children = CompletableFuture<XValueChildrenList>()
    frame.computeChildren(object : XCompositeNode {
      override fun addChildren(list: XValueChildrenList, last: Boolean) { children.complete(list) }
      override fun setErrorMessage(errorMessage: String) { children.completeExceptionally(AssertionError(errorMessage)) }
    })
    val list = children.get(5, TimeUnit.SECONDS)
    assertEquals(listOf("count"), (0 until list.size()).map { list.getName(it) })
    assertEquals(listOf("Registers"), list.topGroups.map { it.name })

    val shown = arrayOfNulls<String>(2)
    (list.getValue(0) as XNamedValue).computePresentation(object : XValueNode {
      override fun setPresentation(icon: Icon?, type: String?, value: String, hasChildren: Boolean) { shown[0] = type; shown[1] = value }
      override fun setFullValueEvaluator(fullValueEvaluator: XFullValueEvaluator) {}
    }, XValuePlace.TREE)
    assertEquals(listOf("int", "3"), shown.toList())
  }

  /** Expressions are evaluated by the backend, and only with write access. */
  @Test
  fun expressionsAreEvaluatedByTheBackendWithWriteAccessOnly() {
    frameModel.evaluateExpression.set { _, arg -> RdTask.fromResult(ints(arg.expression.expression, "5")) }
    val results = mutableListOf<String>()
    val callback = object : XDebuggerEvaluator.XEvaluationCallback {
      override fun evaluated(result: XValue) { results += "value " + (result as XNamedValue).name }
      override fun errorOccurred(errorMessage: String) { results += "error $errorMessage" }
    }
    val permissions = ThinClientPermissionHost.getInstance()
    try {
      permissions.writeAccess = false
      frame.evaluator.evaluate("a + b", callback, null)
      permissions.writeAccess = true
      frame.evaluator.evaluate("a + b", callback, null)
    }
    finally {
      permissions.writeAccess = true
    }
    assertEquals(listOf("error The debugger has no access to evaluate this expression here.", "value a + b"), results)
  }

  /** A watch's document is bound to the backend and tagged with its expression. */
  @Test
  fun watchDocumentsAreBoundAndTagged() {
    val provider = object : ThinClientEditorsProviderBase(Kind.Watch) {}
    lateinit var document: com.intellij.openapi.editor.Document
    SwingUtilities.invokeAndWait { document = provider.createDocument(project, ThinExpression.createDefault("count * 2"), null, com.intellij.xdebugger.evaluation.EvaluationMode.EXPRESSION) }
    val extensions = FrontendDocumentExtensionsProvider.EP_NAME.extensionList.flatMap { it.getExtensions(document) }
    assertEquals("count * 2", (extensions.single() as DebuggerWatchesInfo).expression.expression)
    assertEquals(ThreeState.YES, FrontendTextControlBindingPolicy.shouldBindEditor(EditorFactory.getInstance().createEditor(document, project)))
  }

  /** The breakpoint icon offered on a line of a bound editor is the first one the backend has for that line. */
  @Test
  fun theBreakpointIconOfALineComesFromTheBackend() {
    val file = Files.writeString(Path.of(project.basePath!!, "a.cpp"), "int main() {\n  return 0;\n}\n")
    val vFile = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(file)!!
    val document = FileDocumentManager.getInstance().getDocument(vFile)!!
    SwingUtilities.invokeAndWait { FrontendDocumentHost.getInstance(project).bindDocument(document) }
    val editor = EditorFactory.getInstance().createEditor(document, project)
    val deadline = System.currentTimeMillis() + 5000
    while (editor.editorSynchronizer == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
    val asked = mutableListOf<GetLineBreakpointsArgs>()
    project.frontendProjectSession.protocolModel.debuggerModel.getAvailableLineBreakpoints.set { _, args ->
      asked += args
      RdTask.fromResult(listOf(SwingIconModel(12, 12, "line"), SwingIconModel(16, 16, "lambda")))
    }
    val provider = Host.extensions<XDebuggerLineChangeIconProvider>("com.intellij.xdebugger.lineChangeIconProvider", project).single()
    val icon = runBlocking { provider.getIcon(XSourcePositionImpl.create(vFile, 1), editor) }
    assertEquals(listOf(GetLineBreakpointsArgs(editor.editorSynchronizer!!.textControlId, 1)), asked)
    assertEquals(12, icon!!.iconWidth)
  }

  /** In the lightweight debugger, run to cursor knows the paused line of the backend's file. */
  @Test
  fun runToCursorKnowsThePausedLine() {
    val service = project.getService(DefaultRunToCursorService::class.java)
    assertTrue(service is ThinClientLuxRunToCursorState)
    val file = object : LightVirtualFile("a.cpp"), IProtocolVirtualFile {
      override val fileId = RdFileId(3)
    }
    IdeBackend.getInstance(project).solution.debuggerModel.lightSuspendContext.set(LightSuspendContextModel(RdFileId(3), 10))
    System.setProperty("rdct.lux.debugger.toolwindow", "true")
    try {
      assertTrue(service.shouldShowInlay())
      assertTrue(service.isAtExecution(file, 10))
      assertFalse(service.isAtExecution(file, 11))
    }
    finally {
      System.clearProperty("rdct.lux.debugger.toolwindow")
    }
  }

  /** An action sent to the backend carries the breakpoint line and the execution it acts on. */
  @Test
  fun actionsCarryTheirTimestamps() {
    val environment = ExecutionEnvironment(null, null, null, project).apply { executionId = 77 }
    session.setDebugProcess(ThinClientDebugProcess(session, DebugSessionModel(99, "session-1")))
    fun context(vararg data: Pair<String, Any>) = DataContext { id -> data.toMap()[id] }
    val withEnvironment = ActionTimestampModelProvider.createTimestampModelSet("Resume", context(
      XLineBreakpointManager.BREAKPOINT_LINE_KEY.name to 5, ExecutionDataKeys.EXECUTION_ENVIRONMENT.name to environment), false)
    assertTrue(BreakpointLineTimestampModel(5) in withEnvironment.timestamps)
    assertTrue(ExecutionEnvironmentTimestampModel(77) in withEnvironment.timestamps)
    // a debug session of the backend gives its own execution id
    val withSession = ActionTimestampModelProvider.createTimestampModelSet("Resume", context(
      XDebugSession.DATA_KEY.name to session, ExecutionDataKeys.EXECUTION_ENVIRONMENT.name to environment), false)
    assertTrue(ExecutionEnvironmentTimestampModel(99) in withSession.timestamps)
  }

  /** The lightweight debugger's registry value is sent to the backend when it changes. */
  @Test
  fun theLuxRegistryValueIsSentToTheBackend() {
    val sent = mutableListOf<BooleanRegistryValueModel>()
    IdeBackend.getInstance(project).protocol.getRemoteRegistryModel().setBooleanValue.advise(Lifetime.Eternal) { sent += it }
    try {
      Registry.get("rdct.lux.debugger.toolwindow").setValue(true)
    }
    finally {
      System.clearProperty("rdct.lux.debugger.toolwindow")
    }
    assertEquals(listOf(BooleanRegistryValueModel("rdct.lux.debugger.toolwindow", true)), sent)
  }

  /** A value whose text is cut short offers its full text from the backend. */
  @Test
  fun aShortenedValueOffersItsFullText() {
    val model = ints("text", "\"abc...\"").apply { fullValueEvaluator.set(FullValueEvaluator("View", false)) }
    val evaluators = mutableListOf<XFullValueEvaluator>()
    ThinClientNamedValue(Lifetime.Eternal, session, model).computePresentation(object : XValueNode {
      override fun setPresentation(icon: Icon?, type: String?, value: String, hasChildren: Boolean) {}
      override fun setFullValueEvaluator(fullValueEvaluator: XFullValueEvaluator) { evaluators += fullValueEvaluator }
    }, XValuePlace.TREE)
    SwingUtilities.invokeAndWait { }
    assertEquals(1, evaluators.size)
  }
}
