/*
 * Adapts a Runnable into a suspend call that runs it directly without suspending.
 */
package com.intellij.ide.startup

private class RunnableCoroutine(private val action: java.lang.Runnable) {
 suspend operator fun invoke() = run {
            action.run()
 }
}
