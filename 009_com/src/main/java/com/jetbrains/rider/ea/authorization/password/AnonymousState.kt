package com.jetbrains.rider.ea.authorization.password

import com.jetbrains.rider.ea.authorization.CredentialsState
import com.jetbrains.rider.utils.XMLStreamHelpers.element
import javax.xml.stream.XMLStreamWriter

/** Reports sent without an account. */
class AnonymousState : CredentialsState("") {
  override suspend fun writeToXml(writer: XMLStreamWriter) = writeToXmlAnonymousState(writer)

  companion object {
    fun writeToXmlAnonymousState(writer: XMLStreamWriter) {
      writer.element("SubmitAnonymously", "true")
    }
  }
}
