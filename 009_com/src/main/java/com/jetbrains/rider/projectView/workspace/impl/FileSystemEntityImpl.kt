/*
 * Exposes a stored file-system entry, made of a URL, recursive and exclude flags and an entity
 * source, as a read-only entity, and provides a Builder to create or edit one. The entity's
 * getters report each field through readField and then return it from the FileSystemEntityData
 * passed in. The Builder's setters write into its own data, record the property name in
 * changedProperty, and keep the url index current. applyToBuilder attaches a Builder to a storage
 * and then requires that entitySource and url have been set. Neither the entity nor the Builder
 * declares any connections to other entities.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.GeneratedCodeImplVersion
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.ModifiableWorkspaceEntityBase
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityBase
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.jetbrains.rider.projectView.workspace.FileSystemEntity

@GeneratedCodeApiVersion(3)
@GeneratedCodeImplVersion(6)
internal class FileSystemEntityImpl(private val dataSource: FileSystemEntityData) : WorkspaceEntityBase(dataSource), FileSystemEntity {

    /**
     * The same empty list serves both the entity and its Builder, so neither reports a parent or
     * child link.
     */
    private companion object {
        internal val connections = listOf<ConnectionId>()

    }

    override val url: VirtualFileUrl
        get() {
            // Every getter follows the same pattern: it calls readField with the property name
            // before returning the value held in dataSource.
            readField("url")
            return dataSource.url
        }

    override val recursive: Boolean
        get() {
            readField("recursive")
            return dataSource.recursive
        }

    override val exclude: Boolean
        get() {
            readField("exclude")
            return dataSource.exclude
        }

    override val entitySource: EntitySource
        get() {
            readField("entitySource")
            return dataSource.entitySource
        }

    override fun connectionIdList(): List<ConnectionId> {
        return connections
    }

    /**
     * Wraps existing data for editing. With the no-argument constructor, the data starts fresh, so
     * url and entitySource stay uninitialized until their setters run.
     */
    class Builder(result: FileSystemEntityData?) : ModifiableWorkspaceEntityBase<FileSystemEntity, FileSystemEntityData>(result), FileSystemEntity.Builder {
        constructor() : this(FileSystemEntityData())

        /**
         * A Builder already bound to a storage may only be reapplied to a storage that already
         * holds it, and then it just rebinds. Applying it to any other storage raises an error.
         */
        override fun applyToBuilder(builder: MutableEntityStorage) {
            if (this.diff != null) {
                if (existsInBuilder(builder)) {
                    this.diff = builder
                    return
                }
                else {
                    error("Entity FileSystemEntity is already created in a different builder")
                }
            }
            // diff is assigned before addToBuilder, and the id is taken from the entity data
            // before currentEntityData is dropped.
            this.diff = builder
            addToBuilder()
            this.id = getEntityData().createEntityId()
            this.currentEntityData = null
            // Indexes the url once on attachment. After that, the url setter re-indexes only while
            // diff is non-null.
            index(this, "url", this.url)

            processLinkedEntities(builder)
            // Runs last, so a missing url or entitySource raises an error only after the entity
            // has already been added and indexed.
            checkInitialization()
        }

        private fun checkInitialization() {
            val _diff = diff
            if (!getEntityData().isEntitySourceInitialized()) {
                error("Field WorkspaceEntity#entitySource should be initialized")
            }
            if (!getEntityData().isUrlInitialized()) {
                error("Field FileSystemEntity#url should be initialized")
            }
        }

        override fun connectionIdList(): List<ConnectionId> {
            return connections
        }

        // Copies every differing field from the given entity into this builder
        override fun relabel(dataSource: WorkspaceEntity, parents: Set<WorkspaceEntity>?) {
            // An entity that is not a FileSystemEntity fails this cast with a ClassCastException.
            dataSource as FileSystemEntity
            // Comparing first means that only fields whose values differ pass through the setters
            // and end up in changedProperty.
            if (this.entitySource != dataSource.entitySource) this.entitySource = dataSource.entitySource
            if (this.url != dataSource.url) this.url = dataSource.url
            if (this.recursive != dataSource.recursive) this.recursive = dataSource.recursive
            if (this.exclude != dataSource.exclude) this.exclude = dataSource.exclude
            updateChildToParentReferences(parents)
        }


        override var entitySource: EntitySource
            get() = getEntityData().entitySource
            set(value) {
                // Each setter checks that modification is allowed, writes through
                // getEntityData(true), and then records the property name in changedProperty.
                checkModificationAllowed()
                getEntityData(true).entitySource = value
                changedProperty.add("entitySource")

            }

        override var url: VirtualFileUrl
            get() = getEntityData().url
            set(value) {
                checkModificationAllowed()
                getEntityData(true).url = value
                changedProperty.add("url")
                val _diff = diff
                // While the Builder is still detached, the url is not indexed here; applyToBuilder
                // indexes it on attachment.
                if (_diff != null) index(this, "url", value)
            }

        override var recursive: Boolean
            get() = getEntityData().recursive
            set(value) {
                checkModificationAllowed()
                getEntityData(true).recursive = value
                changedProperty.add("recursive")
            }

        override var exclude: Boolean
            get() = getEntityData().exclude
            set(value) {
                checkModificationAllowed()
                getEntityData(true).exclude = value
                changedProperty.add("exclude")
            }

        override fun getEntityClass(): Class<FileSystemEntity> = FileSystemEntity::class.java
    }

}
