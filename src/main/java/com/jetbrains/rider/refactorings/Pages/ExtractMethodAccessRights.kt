package com.jetbrains.rider.refactorings.Pages

import com.jetbrains.rider.model.refactorings.ExtractMethodOptionsModel
import com.jetbrains.rider.model.refactorings.ExtractMethodVisibility
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.map

/** The visibilities the access rights combo box offers, in the order of their index. */
internal val ExtractMethodOptionsModel.possibleAccessRights: List<String>
  get() = ExtractMethodVisibility.values().map { it.name }

/** The model's access rights as an index into [possibleAccessRights], read and written through the model's property. */
internal val ExtractMethodOptionsModel.accessRightsIndex: IOptProperty<Int>
  get() {
    val rights = accessRights
    val index = rights.map { it.ordinal }
    return object : IOptProperty<Int> {
      override val valueOrNull: Int? get() = index.valueOrNull
      override val change: ISource<Int> get() = index.change
      override fun set(newValue: Int) = rights.set(ExtractMethodVisibility.values()[newValue])
    }
  }
