package com.jetbrains.rdclient.daemon.highlighters.indentGuides

import com.jetbrains.rd.ide.model.InvisibleBraceHintProviderModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.FrontendMarkupAdapter
import java.util.concurrent.ConcurrentHashMap

/** The backend's invisible-brace hint provider of each markup that shows indent guides. */
object FrontendIndentGuideProtocolMarkupExtension {
  private val providers = ConcurrentHashMap<FrontendMarkupAdapter, InvisibleBraceHintProviderModel>()

  fun getInvisibleBraceHintProviderModel(adapter: FrontendMarkupAdapter): InvisibleBraceHintProviderModel? = providers[adapter]

  fun register(lifetime: Lifetime, adapter: FrontendMarkupAdapter, model: InvisibleBraceHintProviderModel) {
    providers[adapter] = model
    lifetime.onTermination { providers.remove(adapter, model) }
  }
}
