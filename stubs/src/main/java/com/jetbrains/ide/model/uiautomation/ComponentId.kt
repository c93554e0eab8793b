// Stand-in for the rd protocol model's ComponentId under the package its callers import; the same class as the model's.
package com.jetbrains.ide.model.uiautomation

typealias ComponentId = com.jetbrains.rd.ide.model.ComponentId
