// Stand-in for the host platform's CommandLineProcessorResult: the project opened (if known) and the result to come.
package com.intellij.ide

import com.intellij.openapi.project.Project
import kotlinx.coroutines.Deferred

class CommandLineProcessorResult(val project: Project?, val future: Deferred<CliResult>)
