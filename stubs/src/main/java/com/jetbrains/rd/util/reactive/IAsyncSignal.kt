// Stand-in for the rd library's IAsyncSignal: a signal that may be fired from any thread.
package com.jetbrains.rd.util.reactive

interface IAsyncSignal<T> : ISignal<T>
