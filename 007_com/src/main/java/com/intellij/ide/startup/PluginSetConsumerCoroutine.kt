/*
 * Adapts a Java Consumer into a suspend call that receives the loaded plugin set.
 */
package com.intellij.ide.startup

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.plugins.PluginSet

private class PluginSetConsumerCoroutine(private val consumer: java.util.function.Consumer<PluginSet>) {
 suspend operator fun invoke() = run {
            // Waits for the plugin future to complete before handing its result to the consumer.
            consumer.accept(PluginManagerCore.initPluginFuture.await())
 }
}
