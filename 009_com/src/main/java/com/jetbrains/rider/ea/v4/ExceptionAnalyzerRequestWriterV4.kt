/*
 * Serializes an exception report into the XML request string sent to the exception analyzer. The
 * flow runs like this: makeRequest may first read a wave marketing name from a protocol host, then
 * streams XML into an in-memory writer with one RequestAction per exception in the bean. Summary
 * and description go through process, which filters characters and hides possible user paths; the
 * comment gets only the character filter. The companion holds the replacement map and logger that
 * those helpers share.
 */
package com.jetbrains.rider.ea.v4

import com.fasterxml.aalto.out.OutputCharTypes
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.getLogger
import com.jetbrains.rider.ea.ExceptionAnalyzerRequestWriter
import com.jetbrains.rider.ea.ExceptionReporterRequestBean
import com.jetbrains.rider.ea.util.hidePossibleUserPaths
import com.jetbrains.rider.model.getRdShellModel
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import com.jetbrains.rider.protocol.ProtocolManager
import com.jetbrains.rider.utils.XMLStreamHelpers.attribute
import com.jetbrains.rider.utils.XMLStreamHelpers.element
import java.io.StringWriter
import javax.xml.stream.XMLOutputFactory

class ExceptionAnalyzerRequestWriterV4 : ExceptionAnalyzerRequestWriter {

    /**
     * Matched case-insensitively against the start of each message to decide whether the action
     * diagnostics tag is added.
     */
    private val backendActionDiagnosticPrefix = "Backend `action requirement"

    private val backendActionDiagnosticTagName = "Action Diagnostics"

    override suspend fun makeRequest(requestBean: ExceptionReporterRequestBean, actionId: String, addVersionTag: Boolean): String {

        var waveMarketingName: String? = null

        // When addVersionTag is false, waveMarketingName stays null and no version tag is written
        // for any action.
        if (addVersionTag) {
            // any protocol host carries the wave model, so the first one is taken
            val randomProtocolHost = ProtocolManager.getInstance().protocolHostsFlow.first() as IProtocolHostWithBackend
            // If the property holds no value, valueOrNull yields null and the version tag is
            // skipped the same way.
            waveMarketingName = randomProtocolHost.protocol.getRdShellModel().waveMarketingName.valueOrNull
        }

        val xmlOutputFactory = XMLOutputFactory.newInstance()
        val sw = StringWriter()
        // The result is read from sw only after the writer is closed in the finally block.
        val xml = xmlOutputFactory.createXMLStreamWriter(sw)

        try {
            xml.writeStartElement("request")
            xml.attribute("protocol", "5.0")
            xml.writeStartElement("body")
            xml.writeStartElement("RequestBody")
            xml.attribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")

            xml.element("Product", "ANY")
            xml.element("ProductVersion", "0")
            requestBean.credentialsState.writeToXml(xml)

            xml.writeStartElement("Actions")

            for (bean in requestBean.exceptions) {

                // The fifth component of the bean is not used here.
                val (message, comment, description, pluginName, _, attachmentUrls) = bean


                xml.writeStartElement("RequestAction")
                xml.element("Type", "Submit")
                // Every action in the loop reuses the same actionId, both here and in the
                // parameter's Guid.
                xml.element("Guid", actionId)

                xml.writeStartElement("Parameters")

                xml.writeStartElement("RequestParameter")
                xml.attribute("xsi:type", "ExceptionParameterWithAttachments")
                xml.element("Guid", actionId)
                xml.element("Summary", process(message))
                xml.element("Description", process(description))
                // A null comment becomes an empty element, and path hiding is not applied to
                // comments.
                xml.element("Comment", comment?.processBlacklistedSymbols() ?: "")
                xml.element("Private", "false")
                // An empty list omits the AttachmentUrls element entirely rather than writing an
                // empty one.
                if (attachmentUrls.isNotEmpty()) {
                    xml.writeStartElement("AttachmentUrls")
                    for (url in attachmentUrls)
                        xml.element("string", url)
                    xml.writeEndElement() // AttachmentUrls
                }
                xml.writeEndElement() // RequestParameter

                // Each action gets at most three tag parameters after its exception parameter:
                // version, diagnostics and plugin, in that order.
                if (waveMarketingName != null) {
                    xml.writeStartElement("RequestParameter")
                    xml.attribute("xsi:type", "TagParameter")
                    xml.element("Tag", waveMarketingName)
                    xml.writeEndElement() // RequestParameter
                }

                if (message.startsWith(backendActionDiagnosticPrefix, true)) {
                    xml.writeStartElement("RequestParameter")
                    xml.attribute("xsi:type", "TagParameter")
                    xml.element("Tag", backendActionDiagnosticTagName)
                    xml.writeEndElement() // RequestParameter
                }

                if (pluginName != null) {
                    xml.writeStartElement("RequestParameter")
                    xml.attribute("xsi:type", "TagParameter")
                    xml.element("Tag", pluginName)
                    xml.writeEndElement() // RequestParameter
                }

                xml.writeEndElement() // Parameters

                xml.writeEndElement() // RequestAction
            }

            xml.writeEndElement() // Actions
            xml.writeEndElement() // RequestBody
            xml.writeEndElement() // body
            xml.writeEndElement() // request

        } finally {
            // Runs even if writing throws, and the exception still propagates to the caller.
            xml.close()
        }

        return sw.toString()
    }

    /**
     * The input length is passed only as a capacity hint, since replacements can lengthen the
     * output and dropped characters can shorten it.
     */
    private fun String.processBlacklistedSymbols() = buildString(this@processBlacklistedSymbols.length) {
        val otherChars = OutputCharTypes.getUtf8CharTypes().OTHER_CHARS
        for (c in this@processBlacklistedSymbols) {
            // Codes at or beyond the table size are always kept. A code inside the table that is
            // marked 1 is replaced from the map or dropped; for example, if U+0008 is marked, it
            // becomes the two characters backslash and b.
            if (c.code < otherChars.size && otherChars[c.code] == 1) {
                // blacklisted symbols without a replacement are dropped
                if (blacklistedXmlSymbolsToReplacement.containsKey(c)) {
                    append(blacklistedXmlSymbolsToReplacement[c])
                }
            } else {
                append(c)
            }
        }
    }.toString()

    /**
     * Any Throwable from filtering or path hiding is logged instead of aborting the whole request.
     */
    private fun process(message: String) = try {
        message.processBlacklistedSymbols().hidePossibleUserPaths()
    } catch (t: Throwable) {
        logger.error(t)
        // fall back to the unprocessed message
        message
    }


    companion object {

        private val blacklistedXmlSymbolsToReplacement = mapOf(
          '\u0008' to "\\b"
        )

        private val logger = getLogger<ExceptionAnalyzerRequestWriterV4>()
    }
}
