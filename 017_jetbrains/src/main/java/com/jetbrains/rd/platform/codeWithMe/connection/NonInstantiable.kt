/*
 * Declares a memberless class whose only constructor is private, so it cannot be instantiated.
 */
package com.jetbrains.rd.platform.codeWithMe.connection

class NonInstantiable private constructor()
