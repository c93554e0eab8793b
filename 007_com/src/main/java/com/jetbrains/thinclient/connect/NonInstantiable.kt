/*
 * Has a private constructor and an empty companion, so no code outside the class can create
 * instances.
 */
package com.jetbrains.thinclient.connect

class NonInstantiable private constructor() {
    companion object {

    }
}
