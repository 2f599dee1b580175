/*
 * Debounces typed search text into the committed search string of a popup search host.
 * DefaultSearchHost keeps the typed inputString and the committed searchString apart and links
 * them through deferringFlowInto. Each new input value is queued on a merging update queue and
 * written to the target after a quiet delay, with isPending true in the meantime.
 * commitPendingChanges fires a flush signal that runs the queued update at once. Turning search
 * off clears the input and flushes, so the empty string is committed immediately.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rider.services.popups.nova.PopupItemAdorner
import com.jetbrains.rider.services.popups.nova.PopupItemsFilter
import com.jetbrains.rider.services.popups.nova.SearchByKind
import com.jetbrains.rider.util.idea.createNestedDisposable
import com.jetbrains.rider.util.idea.getApplicationOrNull
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.plusAssign
import com.jetbrains.rider.util.reactive.IMutablePropertyBase
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.IViewable
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.whenFalse
import com.jetbrains.rider.util.reactive.whenTrue

class DefaultSearchHost(lifetime: Lifetime, override var searchBy: SearchByKind = SearchByKind.AllText) : SearchHostMatcherBased
{
	companion object {
		private val log = Logger.getInstance(DefaultSearchHost::class.java)
	}

	override fun commitPendingChanges() {
		myFlushSignal.fire()
	}

	private var myIsFilterCreated = false

	override fun createFilter(lifetime: Lifetime): PopupItemsFilter {
		// Only one filter may exist at a time. The flag is reset when that filter's lifetime ends,
		// so a new filter can be created afterwards.
		if (myIsFilterCreated) error("A filter has already been created by this host.")
		myIsFilterCreated = true
		lifetime += { myIsFilterCreated = false }
		return super.createFilter(lifetime)
	}

	private val myFlushSignal = Signal.Void()

	override val searchString = Property("") //must pair with `inputString`
	private val myIsValid = OptProperty<Boolean>()
	override val isValid: OptProperty<Boolean> = myIsValid
	private val myIsPending = OptProperty<Boolean>() //Should be pair with search string
	override val isPending: OptProperty<Boolean> = myIsPending

	override val searchHitAdorner: IProperty<PopupItemAdorner?> = Property<PopupItemAdorner?>(null)

	override val inputString : Property<String> = Property("")
	override val isActive = Property<Boolean>(false)

	override val isAlwaysActive = Property(false)


	init {
		// While isAlwaysActive is true, isActive is forced to true, and any switch back to false
		// during that period is logged as an error.
		isAlwaysActive.whenTrue(lifetime) { lt ->
			isActive.value = true
			isActive.whenFalse(lt) {
				log.error("SearchHost is into 'isAlwaysActive' mode, but somebody's modified 'isActive' property to false.")
			}
		}
		// The flush after clearing means the empty string reaches searchString without waiting out
		// the delay.
		isActive.change.advise(lifetime) { isSearchActive ->
			if (!isSearchActive) {
				inputString.value = ""
				commitPendingChanges()
			}
		}

		inputString.deferringFlowInto(lifetime, searchString, myIsPending, myFlushSignal, "DefaultSearchHost::IncrementalFilter")
	}
}

/**
 * Creates and connects a delay queue
 */
fun <T> IViewable<T>.deferringFlowInto(lifetime: Lifetime, target: IMutablePropertyBase<T>, isPending: IMutablePropertyBase<Boolean>?, flush: ISource<Unit>, debugIdentity: String = "unknown", delayMs: Int = 100) {
	getApplicationOrNull()?.assertIsDispatchThread()

	val queue = MergingUpdateQueue("DeferringFlowInto{$debugIdentity}", delayMs, true, MergingUpdateQueue.ANY_COMPONENT, lifetime.createNestedDisposable(), null, Alarm.ThreadToUse.SWING_THREAD)
	// Each add restarts the timer, so the target changes only after input has been still for
	// delayMs. For example, three keystrokes 50 ms apart with delayMs 100 commit once, 100 ms
	// after the last.
	queue.setRestartTimerOnAdd(true)

	view(lifetime) { lt, v ->
		getApplicationOrNull()?.assertIsDispatchThread()
		isPending?.set(true)
		// Every update has the same identity, so the queue merges them and keeps only the latest
		// value.
		queue.queue(object : Update("UpdateRequest") {
			// An update whose view lifetime has ended counts as disposed, so a stale value is
			// never written.
			override fun isDisposed(): Boolean {
				return lt.isTerminated
			}

			override fun run() {
				getApplicationOrNull()?.assertIsDispatchThread()
				target.set(v)
				isPending?.set(false)
			}
		})
	}

	// Flushing runs any queued update right away, which sets the target and clears isPending
	// before the signal returns.
	flush.advise(lifetime) {
		getApplicationOrNull()?.assertIsDispatchThread()
		queue.flush()
	}
}
