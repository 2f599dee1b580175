/*
 * Pairs an entity id with its entity, one registry entry per putModel call.
 */
package com.jetbrains.rider.document

import com.jetbrains.rider.model.EditableEntity
import com.jetbrains.rider.model.EditableEntityId

internal data class DocumentModel(
        val editableEntityId: EditableEntityId,
        val editableEntity: EditableEntity
)
