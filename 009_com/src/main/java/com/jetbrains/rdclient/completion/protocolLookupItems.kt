package com.jetbrains.rdclient.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementDecorator

/** The backend's item behind a lookup element, through any decorators; null for a local element. */
fun tryGetProtocolItem(item: LookupElement?): ProtocolLookupItemBase? = when (item) {
  is ProtocolLookupItemBase -> item
  is LookupElementDecorator<*> -> tryGetProtocolItem(item.delegate)
  else -> null
}

@JvmName("tryGetProtocolItemOf")
fun LookupElement?.tryGetProtocolItem(): ProtocolLookupItemBase? = tryGetProtocolItem(this)
