package com.jetbrains.rider.ea.authorization

import javax.xml.stream.XMLStreamWriter

/** Who sends a report; writes itself into the request. */
abstract class CredentialsState(val login: String) {
  abstract suspend fun writeToXml(writer: XMLStreamWriter)
}
