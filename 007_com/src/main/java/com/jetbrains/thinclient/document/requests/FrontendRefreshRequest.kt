/*
 * Defines the refresh request the frontend submits: createModel builds a new RdRefreshRequest on
 * each call, and debugDescription returns a string built once in the companion by XORing a char
 * array and interning it.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendRefreshRequest : FrontendSimpleRequest() {

  override fun createModel(): RdRequest {
    return RdRefreshRequest()
  }

  override fun debugDescription(): String {
    return description
  }

  companion object {
    // Each char is XORed with the key and a mask picked by its position.
    private val description: String = run {
      val chars = "".toCharArray()
      val mask = intArrayOf(36, 5, 79, 33, 16, 117, 37)
      // The key for index i is 122 xor mask[i % 7], so the masks repeat every seven chars; i = 8
      // uses mask[1] = 5, giving 127.
      for (i in chars.indices) chars[i] = (chars[i].code xor (122 xor mask[i % 7])).toChar()
      String(chars).intern()
    }
  }
}
