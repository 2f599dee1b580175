/*
 * Root of the popup protocol extension, holding a map of popup menus keyed by Int and a nullable
 * property holding the alt-enter contributor menu. create first registers the IdeRoot serializers
 * and then builds an instance through the private no-argument constructor. It identifies that
 * instance from a fixed name mixed into RdId.Null and binds it to the protocol under the same
 * name, so identify runs before bind. The companion also registers the marshallers of every popup
 * type, and init adds both members to bindableChildren so they bind with the model.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdDynamic
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.model.IdeRoot
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class PopupInteractionModel private constructor(
	private val _popups: RdMap<Int, RdPopupMenuModel>,
	private val _altEnterItemsContributor: RdProperty<IRdPopupMenuModel?>
) : RdExtBase() {
	
	companion object : ISerializersOwner {
		/**
		 * Registers each popup type's marshaller with the protocol serializers so values of these
		 * types can be written and read by type, including through the Polymorphic serializers
		 * used below.
		 */
		override fun registerSerializersCore(serializers: ISerializers)  {
			serializers.register(RdPopupMenuModelItem)
			serializers.register(RdDefaultPopupWindowContext)
			serializers.register(RdMainWindowCenteredPopupWindowContext)
			serializers.register(RdGutterMarkPopupWindowContext)
			serializers.register(RdRichTextMultiLineViewModel)
			serializers.register(RdThemedIconViewModel)
			serializers.register(RdPresentableItemViewModel)
			serializers.register(RdRichTextWithProgressViewModel)
			serializers.register(RdButtonViewModel)
			serializers.register(ButtonCollection)
			serializers.register(RdTitleModel)
			serializers.register(RdFilterModel)
			serializers.register(RdPopupSelection)
			serializers.register(RdEmptyPopupMenuModel)
			serializers.register(RdExpandSubmenuRequest)
			serializers.register(RdPopupSubmenuModel)
			serializers.register(RdPopupMenuModel)
			serializers.register(RdPopupMenuModelItems)
		}
		
		
		
		
		fun create(lifetime: Lifetime, protocol: IProtocol): PopupInteractionModel  {
			IdeRoot.register(protocol.serializers)
			
			return PopupInteractionModel().apply {
				// The id is derived only from RdId.Null, the fixed name and the protocol identity,
				// so every call with the same identity yields the same id.
				identify(protocol.identity, RdId.Null.mix("PopupInteractionModel"))
				bind(lifetime, protocol as IRdDynamic, "PopupInteractionModel")
			}
		}

		// polymorphic serializer prefixed with a presence flag
		private val __IRdPopupMenuModelNullableSerializer: ISerializer<IRdPopupMenuModel?> = Polymorphic<IRdPopupMenuModel>().let { inner ->
			object : ISerializer<IRdPopupMenuModel?> {
				override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IRdPopupMenuModel? {
					// A false flag means null and nothing more is read for this value; a true flag
					// hands the rest to the polymorphic reader.
					return if (!buffer.readBoolean()) null else inner.read(ctx, buffer)
				}

				override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IRdPopupMenuModel?) {
					// writeNullable writes the presence flag that read checks first, and the inner
					// polymorphic writer runs only for a non-null value.
					buffer.writeNullable(value) { elem -> inner.write(ctx, buffer, elem) }
				}
			}
		}
		
		private fun getPopupMenuModelNullableSerializer() = __IRdPopupMenuModelNullableSerializer
		
	}
	override val serializersOwner: ISerializersOwner get() = PopupInteractionModel
	override val serializationHash: Long get() = 5601494282974932609L
	
	//fields
	val popups: IMutableViewableMap<Int, RdPopupMenuModel> get() = _popups
	/**
	 * Callers see the backing map and property only through these reactive interfaces, which keeps
	 * the concrete Rd types private.
	 */
	val altEnterItemsContributor: IProperty<IRdPopupMenuModel?> get() = _altEnterItemsContributor
	//initializer
	init {
		// Both entries make the map and property bind and unbind with this model, under the names
		// given here.
		bindableChildren.add("popups" to _popups)
		bindableChildren.add("altEnterItemsContributor" to _altEnterItemsContributor)
	}
	
	//secondary constructor
	private constructor(
	) : this(
		RdMap<Int, RdPopupMenuModel>(FrameworkMarshallers.Int, RdPopupMenuModel),
		RdProperty<IRdPopupMenuModel?>(null, Companion.getPopupMenuModelNullableSerializer())
	)
	
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("PopupInteractionModel (")
		printer.indent {
			// Prints each child's own representation, indented inside the model's brackets.
			print("popups = "); _popups.print(printer); println()
			print("altEnterItemsContributor = "); _altEnterItemsContributor.print(printer); println()
		}
		printer.print(")")
	}
}
