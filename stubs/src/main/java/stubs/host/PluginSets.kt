// The stand-in host's set of loaded plug-ins as the platform's start hands it on: gathered when first awaited.
package stubs.host

import com.intellij.ide.plugins.PluginSet
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

@OptIn(DelicateCoroutinesApi::class)
val initPluginFuture: Deferred<PluginSet> = GlobalScope.async(start = CoroutineStart.LAZY) { PluginSet(Host.plugins.map { it.id }) }
