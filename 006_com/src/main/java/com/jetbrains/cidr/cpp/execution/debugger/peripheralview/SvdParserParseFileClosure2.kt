/*
 * Parses an SVD XML document from a stream into a name-sorted list of nodes, as a suspending
 * function. The document is loaded on the IO dispatcher. If loading fails, an error dialog is
 * shown on the EDT and an empty list is returned. Each peripheral is parsed together with any base
 * it derives from, filling a shared node list and a group map, and the groups are merged into the
 * list at the end.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.JDOMUtil
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import java.io.InputStream
import java.text.MessageFormat
import java.util.ArrayList
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal class SvdParserParseFileClosure2(private val shortName: String,
                                          private val stream: InputStream,
                                          private val fileName: String) : suspend (CoroutineScope) -> List<SvdNodeBase<*>> {
  override suspend fun invoke(scope: CoroutineScope): List<SvdNodeBase<*>> {
    // A document that cannot be loaded is reported to the user and yields no nodes
    val doc = try {
      withContext(Dispatchers.IO) { JDOMUtil.load(stream) }
    }
    catch (e: java.lang.Exception) {
      withContext(Dispatchers.EDT) {
        // Dialogs have to be shown on the EDT, so the context switches for this call; the message
        // puts the file name before the exception text.
        Messages.showErrorDialog("$fileName: ${e.message}", CLionExecutionBundle.message("svd.root.load.error"))
      }
      return emptyList()
    }

    val list = ArrayList<SvdNodeBase<*>>()
    val bigEndian = SvdParser.parseBigEndian(doc)
    val peripheralNodes = SvdParser.selectDomSubNodes(doc, "peripherals", "peripheral")
    // Keying peripherals by name lets derivedFrom references be looked up in this same map.
    val peripheralsByName = SvdParser.toMapByName(peripheralNodes)

    scope.ensureActive()

    // Group names are compared case-insensitively, so GPIO and gpio end up in one entry.
    val groupData = TreeMap<String, SvdParser.Group>(String.CASE_INSENSITIVE_ORDER)
    peripheralsByName.forEach { (name, peripheralNode) ->
      try {
        val superNode = SvdParser.parseDerivedFrom(peripheralNode, peripheralsByName)
        SvdParser.parsePeripheral(peripheralNode,
                                  superNode,
                                  shortName,
                                  name,
                                  list,
                                  groupData,
                                  bigEndian)
        scope.ensureActive()
      }
      catch (e: RuntimeException) {
        Logger.getInstance(SvdParser::class.java).warn(MessageFormat.format("Svd parser error at {0}/{1}", peripheralNode.name, name), e)
      }
    }

    // Groups are flattened into the list only after every peripheral has been visited.
    SvdParser.addFlattened(list, groupData.values)

    scope.ensureActive()
    // The returned list is a sorted copy; the working list stays in parse order.
    return list.sortedWith(SvdNode.NAME_COMPARATOR)
  }
}
