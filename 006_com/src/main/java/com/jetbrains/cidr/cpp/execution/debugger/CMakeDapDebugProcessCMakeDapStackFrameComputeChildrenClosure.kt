/*
 * Fills a debugger tree node with the children of one CMake stack frame, which it queries over the
 * debug adapter protocol. It asks the server for the frame's scopes and their variables, and adds
 * each variable as a named top-level entry. It then asks the variable-names provider which locals
 * and macro arguments occur at the frame's line, and adds those a second time with their placement
 * in the file. The server calls are awaited one after another. Unless the computation is
 * cancelled, the collected list is handed to the node once, on the UI thread, even if a step
 * failed.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.io.await
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XValueChildrenList
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.execution.debugger.CMakeDapDebugProcess.CMakeDapErrorXValue
import com.jetbrains.cidr.cpp.execution.debugger.CMakeDapDebugProcess.CMakeDapNamedValue
import com.jetbrains.cidr.cpp.execution.debugger.CMakeDapDebugProcess.CMakeDapStackFrame
import org.eclipse.lsp4j.debug.ScopesArguments
import org.eclipse.lsp4j.debug.VariablesArguments
import java.util.concurrent.CancellationException

/**
 * As a suspend function type, an instance is run by calling it from a coroutine; it holds the
 * frame to read and the node to fill.
 */
internal class CMakeDapDebugProcessCMakeDapStackFrameComputeChildrenClosure(
    private val frame: CMakeDapStackFrame,
    private val node: XCompositeNode,
) : suspend () -> Unit {

    override suspend fun invoke() {
        var localVarsReference: Int? = 0 // variables reference of the Locals scope
        var candidateNames: Map<String, Line0> = emptyMap() // placements of the local variables to show
        var macroCallArgs: CMakeMacroCallArgs? = null
        var sourcePosition: VirtualFile? = null // file of the frame's source position
        val childrenList = XValueChildrenList()

        try {
            // A frame-level error appears as the first child, ahead of any scope contents.
            frame.errorText?.let {
                childrenList.add(CMakeDapErrorXValue(it))
            }

            // The scopes request is keyed by the DAP frame id, and each scope then needs its own
            // variables request.
            val scopes = frame.proc.myServer.scopes(ScopesArguments().also { it.frameId = frame.dapFrame.id }).await()
            val position = frame.sourcePosition
            for (scope in scopes.scopes) {
                val scopeVars = frame.proc.myServer.variables(VariablesArguments().also { it.variablesReference = scope.variablesReference }).await()
                // Macro parameter names come from the frame's file and zero-based line. The value
                // is recomputed for every scope, so the later passes use the one from the last
                // scope.
                macroCallArgs = frame.fetchMacroCallArgs(frame.proc.myVarNamesProvider.getMacroParamNames(position?.file, frame.dapFrame.getLine0()), scopeVars)
                for (variable in scopeVars.variables) {
                    // CurrentLine, Directories and macro argument entries are not shown as
                    // top-level children.
                    if (variable.name == "CurrentLine" || variable.name == "Directories" || variable.isMacroArgs()) {
                        continue
                    }
                    // A name found in topLevelGroupUiNames is shown under its UI name and flagged
                    // as a top-level group; any other name is shown as is.
                    val topLevelGroupId = CMakeDapStackFrame.topLevelGroupUiNames[variable.name]
                    val uiName = topLevelGroupId ?: variable.name
                    val isLocals = variable.name == "Locals"
                    val isCMakeCaches = variable.name == "CacheVariables"
                    // Only the Locals entry carries the macro call arguments, and its reference is
                    // kept for the second pass below.
                    if (isLocals) {
                        localVarsReference = variable.variablesReference
                    }
                    childrenList.add(
                        CMakeDapNamedValue(
                        frame.proc,
                        variable,
                        presentRepl = false,
                        presentTopLevelGroup = topLevelGroupId != null,
                        presentName = uiName,
                        isCMakeCache = isCMakeCaches,
                        macroCallArgs = if(isLocals) macroCallArgs else null,
                    ))
                }
            }

            // only locals and macro arguments with a known placement are shown; macro arguments are skipped among the locals
            sourcePosition = position?.file
            // Each entry maps a variable name to the Line0 placement that is passed on as the
            // displayed line range; names without an entry are not added again.
            candidateNames = frame.proc.myVarNamesProvider.getNames(sourcePosition, frame.dapFrame.getLine0())
            if (localVarsReference != null && candidateNames.isNotEmpty()) {
                val locals = frame.proc.myServer.variables(VariablesArguments().also { it.variablesReference = localVarsReference }).await()
                for (variable in locals.variables) {
                    if (macroCallArgs?.isMacroArgument(variable.name) == true) continue
                    candidateNames[variable.name]?.let { replacementRange ->
                        childrenList.add(
                            CMakeDapNamedValue(
                            frame.proc,
                            variable,
                            presentRepl = true,
                            presentFilePath = sourcePosition,
                            presentLineRange = replacementRange,
                        ))
                    }
                }
                // Macro arguments are taken from the fetched call arguments rather than from the
                // server's locals, and they pass the same placement filter.
                macroCallArgs?.let { args ->
                    for (variable in args.variables) {
                        candidateNames[variable.name]?.let { replacementRange ->
                            childrenList.add(
                                CMakeDapNamedValue(
                                frame.proc,
                                variable,
                                presentRepl = true,
                                presentFilePath = sourcePosition,
                                presentLineRange = replacementRange,
                            ))
                        }
                    }
                }
            }
        }
        catch (e: Exception) {
            // Cancellation is rethrown, so a cancelled computation neither logs nor sets an error,
            // and it also skips the final addChildren call.
            if (e is CancellationException) {
                throw e
            }
            CMakeDapDebugProcess.LOG.warn(e)
            // Any children collected before the failure are kept, and the node still receives them
            // below along with this message.
            node.setErrorMessage(CLionCMakeBundle.message("cmake.dbg.failed.to.compute.children"))
        }

        // Tree nodes are updated on the UI thread. Passing true marks this as the last batch, so
        // the node expects no more children.
        ApplicationManager.getApplication().invokeLater({
            node.addChildren(childrenList, true)
        }, ModalityState.nonModal())
    }
}
