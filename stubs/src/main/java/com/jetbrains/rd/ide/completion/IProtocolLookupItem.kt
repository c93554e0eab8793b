// Stand-in for the rd IDE library's IProtocolLookupItem: a lookup item that the backend ranks.
package com.jetbrains.rd.ide.completion

interface IProtocolLookupItem {
  val priority: Long
}
