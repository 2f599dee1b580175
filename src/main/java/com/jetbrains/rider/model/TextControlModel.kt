/*
 * Models a text control as a bindable object: its selection, visible range, indentation and margin
 * settings, error-stripe indicator, visibility flag and a scrolling signal, plus fixed content and
 * origin values. The public constructor builds fresh reactive members. The companion marshaller
 * rebuilds them from a buffer through the private constructor. Each reactive member is registered
 * as a named bindable child during construction, and print renders every member in declaration
 * order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Private, so only the public constructor and the marshaller can supply the backing reactive
 * members.
 */
class TextControlModel private constructor(
  private val _selection: RdOptionalProperty<SelectionRange>,
  private val _visibleRange: RdOptionalProperty<VisibleRange>,
  val content: EditableEntityId,
  private val _tabSize: RdOptionalProperty<Int>,
  private val _rightMargin: RdOptionalProperty<Int>,
  private val _useTab: RdOptionalProperty<Boolean>,
  private val _indentSize: RdOptionalProperty<Int>,
  private val _spaceWidth: RdOptionalProperty<Int>,
  private val _daemonIndicator: RdOptionalProperty<ErrorStripeIndicatorModel>,
  private val _scrolling: RdSignal<ScrollingInfo>,
  private val _isVisible: RdOptionalProperty<Boolean>,
  val origin: OriginKind
) : RdBindableBase() {

  /**
   * Only the optional properties other than visibleRange get optimizeNested; visibleRange and the
   * scrolling signal keep their default. Every reactive member, including the signal, is
   * registered as a named child. Content and origin are plain values and are not registered.
   */
  init {
    _selection.optimizeNested = true
    _tabSize.optimizeNested = true
    _rightMargin.optimizeNested = true
    _useTab.optimizeNested = true
    _indentSize.optimizeNested = true
    _spaceWidth.optimizeNested = true
    _daemonIndicator.optimizeNested = true
    _isVisible.optimizeNested = true
    bindableChildren.add("selection" to _selection)
    bindableChildren.add("visibleRange" to _visibleRange)
    bindableChildren.add("tabSize" to _tabSize)
    bindableChildren.add("rightMargin" to _rightMargin)
    bindableChildren.add("useTab" to _useTab)
    bindableChildren.add("indentSize" to _indentSize)
    bindableChildren.add("spaceWidth" to _spaceWidth)
    bindableChildren.add("daemonIndicator" to _daemonIndicator)
    bindableChildren.add("scrolling" to _scrolling)
    bindableChildren.add("isVisible" to _isVisible)
  }

  /**
   * Creates each property with the marshaller for its value type, the same marshallers that read
   * passes for the matching positions.
   */
  constructor(
    content: EditableEntityId,
    origin: OriginKind
  ) : this(
    RdOptionalProperty<SelectionRange>(SelectionRange),
    RdOptionalProperty<VisibleRange>(VisibleRange),
    content,
    RdOptionalProperty<Int>(FrameworkMarshallers.Int),
    RdOptionalProperty<Int>(FrameworkMarshallers.Int),
    RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
    RdOptionalProperty<Int>(FrameworkMarshallers.Int),
    RdOptionalProperty<Int>(FrameworkMarshallers.Int),
    RdOptionalProperty<ErrorStripeIndicatorModel>(ErrorStripeIndicatorModel),
    RdSignal<ScrollingInfo>(ScrollingInfo),
    RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
    origin
  )

  companion object : IMarshaller<TextControlModel> {
    override val _type: Class<TextControlModel> = TextControlModel::class.java

    // Fields are read in exactly the order write emits them: RdId first, then the members in
    // constructor order, then origin. Reordering either side would misread every field after the
    // change.
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlModel {
      val id = RdId.read(buffer)
      val selection = RdOptionalProperty.read(ctx, buffer, SelectionRange)
      val visibleRange = RdOptionalProperty.read(ctx, buffer, VisibleRange)
      val content = EditableEntityId.read(ctx, buffer)
      val tabSize = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
      val rightMargin = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
      val useTab = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val indentSize = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
      val spaceWidth = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
      val daemonIndicator = RdOptionalProperty.read(ctx, buffer, ErrorStripeIndicatorModel)
      val scrolling = RdSignal.read(ctx, buffer, ScrollingInfo)
      val isVisible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      // the enum is sent as its ordinal
      val origin = OriginKind::class.java.enumConstants[buffer.readInt()]
      // The RdId read first is attached to the rebuilt model, so it carries the identity that
      // write sent.
      return TextControlModel(selection, visibleRange, content, tabSize, rightMargin, useTab, indentSize, spaceWidth, daemonIndicator, scrolling, isVisible, origin).withId(id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlModel) {
      value.rdid.write(buffer)
      RdOptionalProperty.write(ctx, buffer, value._selection)
      RdOptionalProperty.write(ctx, buffer, value._visibleRange)
      EditableEntityId.write(ctx, buffer, value.content)
      RdOptionalProperty.write(ctx, buffer, value._tabSize)
      RdOptionalProperty.write(ctx, buffer, value._rightMargin)
      RdOptionalProperty.write(ctx, buffer, value._useTab)
      RdOptionalProperty.write(ctx, buffer, value._indentSize)
      RdOptionalProperty.write(ctx, buffer, value._spaceWidth)
      RdOptionalProperty.write(ctx, buffer, value._daemonIndicator)
      RdSignal.write(ctx, buffer, value._scrolling)
      RdOptionalProperty.write(ctx, buffer, value._isVisible)
      // An ordinal only round-trips while both sides declare OriginKind's constants in the same
      // order. For example, ordinal 2 maps back to the third constant, and an index past the last
      // constant throws on read.
      buffer.writeInt(value.origin.ordinal)
    }
  }
  /**
   * selection, visibleRange, spaceWidth, daemonIndicator and isVisible are exposed as
   * IOptProperty. tabSize, rightMargin, useTab and indentSize are exposed only as
   * IOptPropertyView. Each getter returns the same backing instance.
   */
  val selection: IOptProperty<SelectionRange> get() = _selection
  val visibleRange: IOptProperty<VisibleRange> get() = _visibleRange
  val tabSize: IOptPropertyView<Int> get() = _tabSize
  val rightMargin: IOptPropertyView<Int> get() = _rightMargin
  val useTab: IOptPropertyView<Boolean> get() = _useTab
  val indentSize: IOptPropertyView<Int> get() = _indentSize
  val spaceWidth: IOptProperty<Int> get() = _spaceWidth
  val daemonIndicator: IOptProperty<ErrorStripeIndicatorModel> get() = _daemonIndicator
  /**
   * Exposed as an ISource, so this view lets callers observe scrolling events but not fire them.
   */
  val scrolling: ISource<ScrollingInfo> get() = _scrolling
  val isVisible: IOptProperty<Boolean> get() = _isVisible
  /**
   * Prints each member on its own indented line, including content and origin, which are not
   * bindable children.
   */
  override fun print(printer: PrettyPrinter) {
    printer.println("TextControlModel (")
    printer.indent {
      print("selection = "); _selection.print(printer); println()
      print("visibleRange = "); _visibleRange.print(printer); println()
      print("content = "); content.print(printer); println()
      print("tabSize = "); _tabSize.print(printer); println()
      print("rightMargin = "); _rightMargin.print(printer); println()
      print("useTab = "); _useTab.print(printer); println()
      print("indentSize = "); _indentSize.print(printer); println()
      print("spaceWidth = "); _spaceWidth.print(printer); println()
      print("daemonIndicator = "); _daemonIndicator.print(printer); println()
      print("scrolling = "); _scrolling.print(printer); println()
      print("isVisible = "); _isVisible.print(printer); println()
      print("origin = "); origin.print(printer); println()
    }
    printer.print(")")
  }
}
