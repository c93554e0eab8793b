package com.jetbrains.rider.utils

import javax.xml.stream.XMLStreamWriter

/**
 * Shorthands for the StAX writer used by the report writers.
 */
object XMLStreamHelpers {
    /** Writes `<name>value</name>`; a null value gives an empty element. */
    fun XMLStreamWriter.element(name: String, value: String?) {
        writeStartElement(name)
        if (value != null) writeCharacters(value)
        writeEndElement()
    }

    /** The same, called with the writer as its first argument. */
    @JvmName("elementOf")
    fun element(writer: XMLStreamWriter, name: String, value: String?) = writer.element(name, value)

    /** Writes an attribute of the element just started. */
    fun XMLStreamWriter.attribute(name: String, value: String) {
        writeAttribute(name, value)
    }
}
