// Stand-in for the rd protocol model's FindUsagesModel: the solution's usages model, the same as FindUsagesHost.
package com.jetbrains.rd.ide.model

typealias FindUsagesModel = FindUsagesHost
