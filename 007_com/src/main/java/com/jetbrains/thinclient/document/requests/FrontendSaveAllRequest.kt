package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendSaveAllRequest : FrontendSimpleRequest() {

  override fun createModel(): RdSaveAllRequest {
    return RdSaveAllRequest()
  }

  override fun debugDescription(): String {
    return description
  }

  companion object {
    // Each char is XORed with the key and a mask picked by its position.
    private val description: String = run {
      val chars = "".toCharArray()
      val mask = intArrayOf(78, 74, 11, 77, 3, 55, 82)
      for (i in chars.indices) chars[i] = (chars[i].code xor (19 xor mask[i % 7])).toChar()
      String(chars).intern()
    }
  }
}
