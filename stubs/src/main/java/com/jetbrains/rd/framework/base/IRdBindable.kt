// Stand-in for the rd framework's bindable entity: an entity of a model that can be cloned before it is bound.
package com.jetbrains.rd.framework.base

interface IRdBindable : IRdWireable {
  fun deepClone(): IRdBindable
}
