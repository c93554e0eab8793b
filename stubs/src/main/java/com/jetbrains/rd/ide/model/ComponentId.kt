// Stand-in for the rd protocol model's ComponentId: the id of a UI component that both sides know.
package com.jetbrains.rd.ide.model

abstract class ComponentId
