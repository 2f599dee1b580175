package com.jetbrains.rider.refactorings.Pages

import com.jetbrains.rider.model.refactorings.ExtractMethodOptionsModel
import com.jetbrains.rider.model.refactorings.ExtractMethodVisibility
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.map

/** The visibilities offered now: Private only while the backend's enablePrivate is true. */
private val ExtractMethodOptionsModel.possibleVisibilities: List<ExtractMethodVisibility>
  get() = ExtractMethodVisibility.values().filter { it != ExtractMethodVisibility.Private || enablePrivate.valueOrNull == true }

/** The visibilities the access rights combo box offers, in the order of their index. */
internal val ExtractMethodOptionsModel.possibleAccessRights: List<String>
  get() = possibleVisibilities.map { it.name }

/** The model's access rights as an index into [possibleAccessRights] (-1 where it is not offered), read and written through the model's property. */
internal val ExtractMethodOptionsModel.accessRightsIndex: IOptProperty<Int>
  get() {
    val rights = accessRights
    val index = rights.map { possibleVisibilities.indexOf(it) }
    return object : IOptProperty<Int> {
      override val valueOrNull: Int? get() = index.valueOrNull
      override val change: ISource<Int> get() = index.change
      override fun set(newValue: Int) = rights.set(possibleVisibilities[newValue])
    }
  }
