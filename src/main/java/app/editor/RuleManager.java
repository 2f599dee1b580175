/*
 * Keeps a list of rules that tie editor items to each other: filter rules enable target editors
 * when a filter matches, bind and action rules enable targets from a source editor's value, and
 * updater rules run code when values change. Each add method stores its rule and applies it at
 * once to every node already in the DataModel. The observer set up in the constructor applies
 * every stored rule to each node added later. Applying a rule to a node indexes the node's leaf
 * editors by item, passes that map to capture, feeds each leaf to collectLeaf and, in dispatch,
 * ends with reset. Listeners attached to leaf editors hold their targets weakly and unregister
 * from the editor that fired once the target has been collected.
 */
package app.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RuleManager wires editor rules to the attached DataModel.
 */
public class RuleManager {
    /**
     * Rules in insertion order; dispatch applies them to each new node in this order, and nothing
     * in this class removes one.
     */
    final List rules;
    final DataModel context;

    /**
     * The observer runs dispatch for every node the DataModel reports as added; a removal does
     * nothing here.
     */
    public RuleManager(DataModel context) {
        this.context = context;
        this.context.addObserver(new Editor2.NodeObserver() {
            public void added(Editor2.NodeCheck check) {
                RuleManager.this.dispatch(check.node());
            }

            public void removed(Editor2.NodeCheck nodeCheck) {
            }
        });
        rules = new ArrayList();
    }

    public DataModel getContext() {
        return context;
    }

    public void linkValue(String item, Object value, String targetItem) {
        linkValue(item, value, targetItem, false);
    }

    /**
     * Looks both items up by name in the DataModel and binds them, so the target editor's enabled
     * state follows how the source editor's value compares with value.
     */
    public void linkValue(String item, Object value, String targetItem, boolean inverse) {
        bindItems(context.item(item), value, context.item(targetItem), inverse);
    }

    /**
     * FilterRule wraps the single target into a RuleSet, so this behaves like the RuleSet
     * overload.
     */
    public void addRule(Filter2 filter, EditorItem targetItem) {
        addRuleMode(filter, true, targetItem);
    }

    public void addRule(Filter2 filter, RuleSet ruleSet) {
        // stopFlag is read once on entry; when EditorItem.stopped is set, only the first existing
        // node is visited. A null filter or rule set is ignored without error.
        boolean stopFlag = EditorItem.stopped;
        if (filter == null || ruleSet == null) {
            return;
        }
        // The rule is stored before existing nodes are visited, so nodes added later through the
        // observer get it as well.
        Rule rule = new FilterRule(filter, true, ruleSet);
        rules.add(rule);
        List nodes = context.nodes();
        if (nodes.isEmpty()) {
            return;
        }
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            Editor2 node = (Editor2) iter.next();
            visit(rule, node);
            rule.reset();
            if (stopFlag) {
                break;
            }
        }
    }

    /**
     * Same steps as the RuleSet overload for one target; negate becomes the rule's negate value.
     */
    private void addRuleMode(Filter2 filter, boolean negate, EditorItem targetItem) {
        boolean stopFlag = EditorItem.stopped;
        if (filter == null || targetItem == null) {
            return;
        }
        Rule rule = new FilterRule(filter, negate, targetItem);
        rules.add(rule);
        List nodes = context.nodes();
        if (nodes.isEmpty()) {
            return;
        }
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            Editor2 node = (Editor2) iter.next();
            visit(rule, node);
            rule.reset();
            if (stopFlag) {
                break;
            }
        }
    }

    public Filter2 matchValue(String item, Object value) {
        return matchValue(getContext().item(item), value, false);
    }

    public Filter2 matchValue(EditorItem item, Object value) {
        return matchValue(item, value, false);
    }

    /**
     * A leaf editor of exactly this item (compared by identity) yields whether its value equals
     * value, flipped by inverse, and any other leaf yields false. A parent yields true as soon as
     * a child yields true, and false otherwise. Example with inverse false and value
     * "A": a parent holding a leaf of another item (false) and a leaf of this item holding "A"
     * (true) matches.
     */
    public Filter2 matchValue(final EditorItem targetItem, final Object value, final boolean inverse) {
        Matcher2 matcher = new Matcher2() {

            public boolean matches(Editor2 node) {
                boolean stopped = EditorItem.stopped;
                if (!(node instanceof ParentNode)) {
                    if ((node instanceof ItemEditor) && ((ItemEditor) node).getItem() == targetItem) {
                        Object nodeValue = ((ItemEditor) node).getValue();
                        {
                            // Identity is tested first, so two nulls match; a null node value
                            // never matches a non-null value, and equals is only called on a
                            // non-null node value.
                            if (nodeValue != value) {
                                if (nodeValue == null) return false ^ inverse;
                                if (!nodeValue.equals(value)) return false ^ inverse;
                            }
                            return true ^ inverse;
                        }
                    } else {
                        return false;
                    }
                } else {
                    ParentNode parent = (ParentNode) node;
                    boolean result = false;
                    for (int i = 0; i < parent.size(); i++) {
                        boolean matchResult = matches(parent.childAt(i));
                        // With EditorItem.stopped set on entry, the first child's result is
                        // returned as is.
                        if (stopped) {
                            return matchResult;
                        }
                        if (matchResult) {
                            return true;
                        }
                        if (stopped) {
                            return result;
                        }
                    }

                    return result;
                }
            }

            // Reports the item this filter reads; AllRule and FilterRule gather these items to
            // know which leaves they must see before wiring listeners.
            public void collectInto(Collection collection) {
                collection.add(targetItem);
            }
        };
        return new Filter2(matcher);
    }

    public Filter2 matchAny(String item, Collection values) {
        return matchAny(getContext().item(item), values, false);
    }

    public Filter2 matchAny(EditorItem item, Collection values) {
        return matchAny(item, values, false);
    }

    public Filter2 matchAny(String item, Object values[]) {
        return matchAny(context.item(item), values);
    }

    /**
     * The array is copied into a HashSet, so duplicates collapse and contains uses equals and
     * hashCode; the Collection overloads keep the caller's collection as given, so later changes
     * to it change what matches.
     */
    public Filter2 matchAny(EditorItem item, Object values[]) {
        return matchAny(item, new HashSet(Arrays.asList(values)), false);
    }

    public Filter2 matchAny(final EditorItem targetItem, final Collection values, final boolean inverse) {
        Matcher2 matcher = new Matcher2() {

            public boolean matches(Editor2 node) {
                boolean stopped = EditorItem.stopped;
                if (!(node instanceof ParentNode)) {
                    if ((node instanceof ItemEditor) && ((ItemEditor) node).getItem() == targetItem) {
                        Object nodeValue = ((ItemEditor) node).getValue();
                        // Example with inverse false and values {"A","B"}: a leaf of the item
                        // holding "B" matches, one holding "C" does not; with inverse true the
                        // results swap.
                        return values.contains(nodeValue) ^ inverse;
                    } else {
                        return false;
                    }
                } else {
                    ParentNode parent = (ParentNode) node;
                    boolean result = false;
                    for (int i = 0; i < parent.size(); i++) {
                        boolean matchResult = matches(parent.childAt(i));
                        if (stopped) {
                            return matchResult;
                        }
                        if (matchResult) {
                            return true;
                        }
                        if (stopped) {
                            return result;
                        }
                    }

                    return result;
                }
            }

            public void collectInto(Collection collection) {
                collection.add(targetItem);
            }
        };
        return new Filter2(matcher);
    }

    /**
     * The decision is delegated to check, with no inverse: a leaf of targetItem matches when
     * check.test accepts it, other leaves never match, and a parent matches when any child does.
     */
    public Filter2 matchCheck(final EditorItem targetItem, final Check check) {
        Matcher2 matcher = new Matcher2() {

            public boolean matches(Editor2 node) {
                // Cleared in finally so the matcher keeps no reference to the node once matching
                // returns or the check throws.
                current = node;
                try {
                    return matchNode(node);
                } finally {
                    current = null;
                }
            }

            private final boolean matchNode(Editor2 node) {
                boolean stopped = EditorItem.stopped;
                if (!(node instanceof ParentNode)) {
                    if ((node instanceof ItemEditor) && ((ItemEditor) node).getItem() == targetItem) {
                        return check.test(current, (ItemEditor) node);
                    } else {
                        return false;
                    }
                } else {
                    ParentNode parent = (ParentNode) node;
                    boolean result = false;
                    for (int i = 0; i < parent.size(); i++) {
                        boolean matchResult = matchNode(parent.childAt(i));
                        if (stopped) {
                            return matchResult;
                        }
                        if (matchResult) {
                            return true;
                        }
                        if (stopped) {
                            return result;
                        }
                    }

                    return result;
                }
            }

            public void collectInto(Collection collection) {
                collection.add(targetItem);
            }

            // top-level node passed to matches(), handed to the check for every leaf
            private Editor2 current;
        };
        return new Filter2(matcher);
    }

    public void bindItems(EditorItem sourceItem, Object value, EditorItem targetItem) {
        bindItems(sourceItem, value, targetItem, false);
    }

    /**
     * Only a null target is rejected. The BindRule pairs the source and target editors found in
     * each node and sets the target's enabled state from how the source value compares with value,
     * with inverse flipping the outcome.
     */
    public void bindItems(EditorItem sourceItem, Object value, EditorItem targetItem, boolean inverse) {
        boolean stopFlag = EditorItem.stopped;
        if (targetItem == null) {
            return;
        }
        Rule rule = new BindRule(value, sourceItem, targetItem, inverse);
        rules.add(rule);
        List nodes = context.nodes();
        if (nodes.isEmpty()) {
            return;
        }
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            Editor2 node = (Editor2) iter.next();
            visit(rule, node);
            rule.reset();
            if (stopFlag) {
                break;
            }
        }
    }

    public void bindAction(String item, Object value, RuleSet targetItems) {
        bindAction(item, value, targetItems, false);
    }

    public void bindAction(String item, Object value, RuleSet targetItems, boolean inverse) {
        bindAction(context.item(item), value, targetItems, inverse);
    }

    public void bindAction(EditorItem item, Object value, RuleSet targetItems) {
        bindAction(item, value, targetItems, false);
    }

    /**
     * Binds one source item to every editor whose item is in the RuleSet; ActionRule attaches the
     * listeners in reset, which dispatch calls after visiting each node.
     */
    public void bindAction(EditorItem item, Object value, RuleSet targetItems, boolean inverse) {
        boolean stopFlag = EditorItem.stopped;
        if (targetItems == null || item == null) {
            return;
        }
        Rule rule = new ActionRule(value, item, targetItems, inverse);
        rules.add(rule);
        List nodes = context.nodes();
        if (nodes.isEmpty()) {
            return;
        }
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            Editor2 node = (Editor2) iter.next();
            visit(rule, node);
            rule.reset();
            if (stopFlag) {
                break;
            }
        }
    }

    /**
     * Runs updater each time an editor of targetItem fires a "value" change, passing the
     * DataModel, the enclosing node and that node's item-to-editor map.
     */
    public void addUpdater(Updater updater, EditorItem targetItem) {
        boolean stopFlag = EditorItem.stopped;
        if (updater == null || targetItem == null) {
            return;
        }
        Rule rule = new UpdateRule(getContext(), updater, targetItem);
        rules.add(rule);
        List nodes = context.nodes();
        if (nodes.isEmpty()) {
            return;
        }
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            Editor2 node = (Editor2) iter.next();
            visit(rule, node);
            if (stopFlag) {
                break;
            }
        }
    }

    /**
     * Runs updater when filter, evaluated on the whole node, turns from false to true after a
     * change on any editor the filter reads.
     */
    public void addFilteredUpdater(Updater updater, Filter2 filter) {
        boolean stopFlag = EditorItem.stopped;
        if (updater == null || filter == null) {
            return;
        }
        Rule rule = new AllRule(getContext(), updater, filter);
        rules.add(rule);
        List nodes = context.nodes();
        if (nodes.isEmpty()) {
            return;
        }
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            Editor2 node = (Editor2) iter.next();
            visit(rule, node);
            rule.reset();
            if (stopFlag) {
                break;
            }
        }
    }

    /**
     * Each rule visits the node and is then reset: ActionRule and FilterRule attach their
     * listeners in reset, and every rule clears its per-node state there so the next node starts
     * empty. With EditorItem.stopped set on entry, only the first rule runs.
     */
    protected void dispatch(Editor2 node) {
        boolean stopFlag = EditorItem.stopped;
        {
            Rule rule;
            for (Iterator iter = rules.iterator(); iter.hasNext(); ) {
                rule = (Rule) iter.next();
                visit(rule, node);
                rule.reset();
                if (stopFlag) {
                    break;
                }
            }

        }
    }

    /**
     * The index is built over the whole subtree before any leaf is collected, so capture sees the
     * complete item-to-editor map. When two leaves share an item, the one visited later replaces
     * the earlier one. The map is passed read-only and is kept by UpdateRule and AllRule
     * listeners.
     */
    private static void visit(Rule rule, Editor2 node) {
        Map values = new HashMap();
        indexLeaves(node, values);
        rule.capture(node, Collections.unmodifiableMap(values));
        visitLeaves(rule, node);
    }

    /**
     * Pre-order depth-first walk. A node that is an ItemEditor is treated as a leaf and its
     * children are not walked; with EditorItem.stopped set, the walk also descends into it but
     * stops after the first child of each parent.
     */
    private static void visitLeaves(Rule rule, Editor2 node) {
        boolean stopFlag = EditorItem.stopped;
        if (node instanceof ItemEditor) {
            rule.collectLeaf((ItemEditor) node);
            if (!stopFlag) {
                return;
            }
        }
        if (node instanceof ParentNode) {
            Iterator iter = ((ParentNode) node).childIterator();
            while (iter.hasNext()) {
                Editor2 child = (Editor2) iter.next();
                visitLeaves(rule, child);
                if (stopFlag) {
                    break;
                }
            }
        }
    }

    /**
     * Same walk as visitLeaves, recording each leaf editor under its item.
     */
    private static void indexLeaves(Editor2 node, Map values) {
        boolean stopFlag = EditorItem.stopped;
        if (node instanceof ItemEditor) {
            values.put(((ItemEditor) node).getItem(), node);
            if (!stopFlag) {
                return;
            }
        }
        if (node instanceof ParentNode) {
            Iterator iter = ((ParentNode) node).childIterator();
            while (iter.hasNext()) {
                Editor2 child = (Editor2) iter.next();
                indexLeaves(child, values);
                if (stopFlag) {
                    break;
                }
            }
        }
    }

    private static boolean coversAll(Collection editors, Set required) {
        Set items = new HashSet();
        for (Iterator iter = editors.iterator(); iter.hasNext(); ) {
            items.add(((ItemEditor) iter.next()).getItem());
        }
        return items.containsAll(required);
    }

    /**
     * Wraps a Matcher2. The combinators build new filters around this one and another without
     * changing either, and collectInto on a combined filter reports the items of both operands, so
     * rules wait for and listen to every item involved.
     */
    public static final class Filter2 {

        public boolean matches(Editor2 node) {
            return matcher.matches(node);
        }

        /**
         * Negation keeps the same items, since the result still depends on them.
         */
        public Filter2 not() {
            Matcher2 newMatcher = new Matcher2() {

                public boolean matches(Editor2 node) {
                    return !matcher.matches(node);
                }

                public void collectInto(Collection collection) {
                    matcher.collectInto(collection);
                }

            };
            return new Filter2(newMatcher);
        }

        public Filter2 or(Filter2 other) {
            final Filter2 filter = other;
            Matcher2 newMatcher = new Matcher2() {

                public boolean matches(Editor2 node) {
                    // Short-circuits: other is not evaluated when this filter already matches.
                    return matcher.matches(node) || filter.matches(node);
                }

                public void collectInto(Collection collection) {
                    matcher.collectInto(collection);
                    filter.matcher.collectInto(collection);
                }
            };
            return new Filter2(newMatcher);
        }

        public Filter2 and(Filter2 other) {
            final Filter2 filter = other;
            Matcher2 newMatcher = new Matcher2() {

                public boolean matches(Editor2 node) {
                    // Short-circuits: other is not evaluated when this filter fails.
                    return matcher.matches(node) && filter.matches(node);
                }

                public void collectInto(Collection collection) {
                    matcher.collectInto(collection);
                    filter.matcher.collectInto(collection);
                }
            };
            return new Filter2(newMatcher);
        }

        public Filter2 xor(Filter2 other) {
            final Filter2 filter = other;
            Matcher2 newMatcher = new Matcher2() {

                public boolean matches(Editor2 node) {
                    // Both sides are always evaluated.
                    return matcher.matches(node) ^ filter.matches(node);
                }

                public void collectInto(Collection collection) {
                    matcher.collectInto(collection);
                    filter.matcher.collectInto(collection);
                }
            };
            return new Filter2(newMatcher);
        }

        final Matcher2 matcher;

        Filter2(Matcher2 matcher) {
            this.matcher = matcher;
        }
    }

    /**
     * A matcher both decides on a node and names the items it reads, so rules can wait for and
     * listen to those items' editors.
     */
    interface Matcher2 {

        public abstract boolean matches(Editor2 node);

        public abstract void collectInto(Collection collection);
    }

    /**
     * test receives the top-level node being matched and the leaf editor of the checked item.
     */
    public static interface Check {

        public abstract boolean test(Editor2 node, ItemEditor editor);
    }

    /**
     * apply receives the DataModel, the node the rule was applied to, and that node's read-only
     * map from item to leaf editor.
     */
    public static interface Updater {

        public abstract void apply(DataModel context, Editor2 node, Map map);
    }

    /**
     * Captures the node and index for the current visit and, for every leaf of the source item
     * that can fire property changes, attaches a listener that runs the updater on each "value"
     * change. reset drops the node and index so the rule holds nothing between visits.
     */
    private static final class UpdateRule implements Rule {

        public void capture(Editor2 node, Map indices) {
            this.node = node;
            indexMap = indices;
        }

        public void collectLeaf(ItemEditor editor) {
            // Items are compared with equals here, whereas the matchers compare items by identity.
            if (source.equals(editor.getItem()) && (editor instanceof PropertyChangeSource)) {
                WeakUpdateListener listener = new WeakUpdateListener(updater, node, context, indexMap);
                ((PropertyChangeSource) editor).addPropertyChangeListener("value", listener);
            }
        }

        public void reset() {
            node = null;
            indexMap = null;
        }

        private Map indexMap;
        private Editor2 node;
        private final DataModel context;
        private final EditorItem source;
        private final Updater updater;

        public UpdateRule(DataModel context, Updater updater, EditorItem targetItem) {
            this.context = context;
            source = targetItem;
            this.updater = updater;
        }
    }

    /**
     * Pairs a source editor with a target editor inside one node. Leaves arrive in pre-order, so
     * latest and pending hold the most recent editor of each item; once both are set the pair is
     * wired and both are cleared, letting a later pair in the same node bind too. Example: leaves
     * S1, S2, T bind S2 to T.
     */
    private static final class BindRule implements Rule {

        public void capture(Editor2 node, Map map) {
        }

        public void collectLeaf(ItemEditor editor) {
            if (sourceItem.equals(editor.getItem())) {
                latest = editor;
            }
            if (targetItem.equals(editor.getItem())) {
                pending = editor;
            }
            if (latest != null && pending != null && (latest instanceof PropertyChangeSource)) {
                PropertyChangeListener listener = new ValueListener(pending, value, reverse);
                ((PropertyChangeSource) latest).addPropertyChangeListener("value", listener);
                // A synthetic event carrying the source's current value sets the target's enabled
                // state at once, before the first real change.
                listener.propertyChange(new PropertyChangeEvent(latest, "value", null, latest.getValue()));
                latest = null;
                pending = null;
            }
        }

        public void reset() {
            latest = null;
            pending = null;
        }

        private ItemEditor latest;
        private ItemEditor pending;
        private final Object value;
        private final boolean reverse;
        private final EditorItem sourceItem;
        private final EditorItem targetItem;

        public BindRule(Object value, EditorItem sourceItem, EditorItem targetItem, boolean reverse) {
            this.value = value;
            this.sourceItem = sourceItem;
            this.targetItem = targetItem;
            this.reverse = reverse;
            latest = null;
            pending = null;
        }
    }

    /**
     * Listens on every property of each editor the filter reads, holds the node weakly, and
     * re-evaluates the filter on each event; once the node is collected, the listener removes
     * itself from the editor that fired.
     */
    private static final class WeakRefreshListener
            implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent event) {
            Editor2 node = (Editor2) ref.get();
            if (node != null) {
                refresh(node);
                if (!EditorItem.stopped) {
                    return;
                }
            }
            Object source = event.getSource();
            if (source instanceof PropertyChangeSource) {
                ((PropertyChangeSource) source).removePropertyChangeListener(this);
            }
            return;
        }

        // applies the updater only when the filter result turns from false to true
        public void refresh(Editor2 node) {
            boolean matches = filter.matches(node);
            if (matches != matched) {
                if (matches) {
                    updater.apply(context, node, values);
                }
                matched = matches;
            }
        }

        /**
         * Starts as the filter result at construction, so a node that already matches does not
         * trigger the updater; only a later false-to-true change does. Example: false at start, a
         * change makes it true and the updater runs once; further true results do nothing until it
         * turns false again.
         */
        private boolean matched;
        private DataModel context;
        private final Filter2 filter;
        private final Updater updater;
        private final WeakReference ref;
        private final Map values;

        public WeakRefreshListener(DataModel context, Editor2 node, Filter2 filter, Updater updater, Map values) {
            this.context = context;
            this.values = values;
            ref = new WeakReference(node);
            this.filter = filter;
            this.updater = updater;
            matched = filter.matches(node);
        }
    }

    /**
     * Sets one target editor's enabled state from the "value" of the editor it listens to, holding
     * the target weakly and unregistering from the source once the target has been collected.
     */
    private static final class ValueListener
            implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent event) {
            ItemEditor editor = (ItemEditor) ref.get();
            if (editor == null) {
                Object source = event.getSource();
                if (!(source instanceof PropertyChangeSource)) return;
                ((PropertyChangeSource) source).removePropertyChangeListener("value", this);
                if (!EditorItem.stopped) {
                    return;
                }
            }
            // the target is enabled while the new value differs from the expected one, unless negated
            boolean valueDiffers = differs(event.getNewValue(), expected);
            // Example: expected "A", negate false: a new value "B" enables the target and "A"
            // disables it; negate true reverses both.
            editor.setEnabled(negate ? !valueDiffers : valueDiffers);
        }

        private boolean differs(Object propValue, Object bindValue) {
            return !Equality.equal(propValue, bindValue);
        }

        private final WeakReference ref;
        private final Object expected;
        private final boolean negate;

        public ValueListener(ItemEditor editor, Object expectedValue, boolean inverse) {
            ref = new WeakReference(editor);
            expected = expectedValue;
            negate = inverse;
        }
    }

    /**
     * Runs the updater on every event, with no check for a change in outcome, holding the node
     * weakly; once the node is collected, it removes itself from the editor that fired.
     */
    private static final class WeakUpdateListener
            implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent event) {
            Editor2 node = (Editor2) ref.get();
            if (node != null) {
                apply(node);
                if (!EditorItem.stopped) {
                    return;
                }
            }
            Object source = event.getSource();
            if (source instanceof PropertyChangeSource) {
                ((PropertyChangeSource) source).removePropertyChangeListener("value", this);
            }
        }

        public void apply(Editor2 node) {
            updater.apply(context, node, values);
        }

        private final Updater updater;
        private final WeakReference ref;
        private final DataModel context;
        private final Map values;

        WeakUpdateListener(Updater updater, Editor2 node, DataModel context, Map values) {
            this.updater = updater;
            this.context = context;
            this.values = values;
            ref = new WeakReference(node);
        }
    }

    /**
     * Collects the source editor and every editor whose item belongs to the RuleSet while a node
     * is visited, then wires them in reset; collectLeaf alone attaches nothing.
     */
    private static final class ActionRule implements Rule {

        public void capture(Editor2 node, Map map) {
        }

        public void collectLeaf(ItemEditor editor) {
            if (source.equals(editor.getItem())) {
                latest = editor;
            }
            if (matcher.contains(editor.getItem())) {
                pending.add(editor);
            }
        }

        public void reset() {
            boolean stopFlag = EditorItem.stopped;
            // Wiring needs the source editor to have been seen in this node and to fire property
            // changes; otherwise the collected targets are dropped. Each target gets its own
            // ValueListener on the source, primed with a synthetic event carrying the current
            // value.
            if (latest != null && !pending.isEmpty() && (latest instanceof PropertyChangeSource)) {
                Iterator iter = pending.iterator();
                while (iter.hasNext()) {
                    ItemEditor target = (ItemEditor) iter.next();
                    PropertyChangeListener listener = new ValueListener(target, value, reverse);
                    ((PropertyChangeSource) latest).addPropertyChangeListener("value", listener);
                    listener.propertyChange(new PropertyChangeEvent(latest, "value", null, latest.getValue()));
                    // With EditorItem.stopped set on entry, only the first target is wired and the
                    // collected state is left in place.
                    if (stopFlag) {
                        return;
                    }
                }

            }
            latest = null;
            pending.clear();
        }

        private ItemEditor latest;
        private Collection pending;
        private final Object value;
        private final EditorItem source;
        private final RuleSet matcher;
        private final boolean reverse;

        public ActionRule(Object value, EditorItem source, RuleSet matcher, boolean reverse) {
            this.value = value;
            this.source = source;
            this.matcher = matcher;
            this.reverse = reverse;
            latest = null;
            pending = new ArrayList();
        }
    }

    /**
     * Re-evaluates the filter on the whole node whenever a watched editor's value changes and sets
     * the target's enabled state from the result, negated when negate is set. Node and target are
     * held weakly; when the target is collected the listener unregisters, and when only the node
     * is gone the event is ignored.
     */
    private static final class WeakValueTestListener
            implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent event) {
            ItemEditor editor = (ItemEditor) targetRef.get();
            if (editor == null) {
                Object source = event.getSource();
                if (!(source instanceof PropertyChangeSource)) return;
                ((PropertyChangeSource) source).removePropertyChangeListener("value", this);
                if (!EditorItem.stopped) {
                    return;
                }
            }
            Editor2 node = (Editor2) nodeRef.get();
            if (node != null) {
                apply(node, editor);
            }
        }

        public void apply(Editor2 node, ItemEditor editor) {
            boolean matches = filter.matches(node);
            editor.setEnabled(negate ? !matches : matches);
        }

        private final WeakReference nodeRef;
        private final WeakReference targetRef;
        private final Filter2 filter;
        private final boolean negate;

        public WeakValueTestListener(Editor2 node, ItemEditor editor, Filter2 filter, boolean inverse) {
            nodeRef = new WeakReference(node);
            targetRef = new WeakReference(editor);
            this.filter = filter;
            negate = inverse;
        }
    }

    /**
     * Waits until the node's editors for every item the filter reads have been collected, then
     * attaches one shared WeakRefreshListener to each of them and refreshes once. Example: for
     * a.and(b) the required set is {a, b}; after the leaves of a and b are collected, both get the
     * listener.
     */
    private static final class AllRule implements Rule {

        public void capture(Editor2 node, Map map) {
            this.node = node;
            index = map;
        }

        public void collectLeaf(ItemEditor editor) {
            boolean stopFlag = EditorItem.stopped;
            if (required.contains(editor.getItem())) {
                leaves.add(editor);
            }
            // once every item the filter depends on has been seen, listen to all of them
            if (leaves != null && coversAll(leaves, required)) {
                WeakRefreshListener listener = new WeakRefreshListener(context, node, filter, updater, index);
                Object leaf;
                boolean needsRefresh;
                for (Iterator iter = leaves.iterator(); iter.hasNext(); ) {
                    leaf = iter.next();
                    if (stopFlag) {
                        reset();
                        return;
                    }
                    needsRefresh = leaf instanceof PropertyChangeSource;
                    if (needsRefresh) {
                        ((PropertyChangeSource) leaf).addPropertyChangeListener(listener);
                        if (stopFlag) break;
                    }
                }

                // The listener recorded the current result when it was built, so this refresh runs
                // the updater only if the result changed since then.
                listener.refresh(node);
                // Clearing the collected leaves lets the next node start a fresh collection.
                reset();
            }
        }

        public void reset() {
            leaves.clear();
        }

        private List leaves;
        private Editor2 node;
        private Map index;
        private final Set required;
        private final Filter2 filter;
        private Updater updater;
        private final DataModel context;

        public AllRule(DataModel context, Updater updater, Filter2 filter) {
            leaves = new ArrayList();
            this.updater = updater;
            required = new HashSet();
            this.filter = filter;
            this.context = context;
            // The required set is fixed when the rule is built, from the items the filter names.
            filter.matcher.collectInto(required);
        }
    }

    /**
     * Per-node protocol: capture once with the node and its item index, collectLeaf for each leaf
     * in pre-order, then reset, which dispatch calls after each visit.
     */
    private static interface Rule {

        public abstract void capture(Editor2 node, Map map);

        public abstract void collectLeaf(ItemEditor editor);

        public abstract void reset();
    }

    /**
     * Enables target editors from a filter evaluated on their node: collectLeaf sorts leaves into
     * editors the filter reads (matched) and target editors (candidates), and reset does the
     * wiring.
     */
    private static final class FilterRule implements Rule {

        public void capture(Editor2 node, Map map) {
            this.node = node;
        }

        public void collectLeaf(ItemEditor editor) {
            if (required.contains(editor.getItem())) {
                matched.add(editor);
            }
            if (ruleSet.contains(editor.getItem())) {
                candidates.add(editor);
            }
        }

        public void reset() {
            boolean stopFlag = EditorItem.stopped;
            // Wiring needs a matched editor for every item the filter reads and at least one
            // target. Each target gets its own WeakValueTestListener on every matched editor's
            // "value" and is applied once immediately, so its enabled state is correct before any
            // change.
            if (matched != null && coversAll(matched, required) && !candidates.isEmpty()) {
                for (Iterator iter = candidates.iterator(); iter.hasNext(); ) {
                    ItemEditor target = (ItemEditor) iter.next();
                    if (stopFlag) {
                        return;
                    }
                    // negate is inverted here, so addRule's true gives a listener that enables the
                    // target exactly while the filter matches.
                    WeakValueTestListener listener = new WeakValueTestListener(node, target, filter, !negate);
                    for (Iterator iter2 = matched.iterator(); iter2.hasNext(); ) {
                        Object matchedItem = iter2.next();
                        boolean firesChanges = matchedItem instanceof PropertyChangeSource;
                        if (firesChanges) {
                            ((PropertyChangeSource) matchedItem).addPropertyChangeListener("value", listener);
                            if (stopFlag) break;
                        }
                    }

                    listener.apply(node, target);
                }
            }
            matched.clear();
            candidates.clear();
        }

        /**
         * Wraps one target so single-target and RuleSet rules share the same path.
         */
        static RuleSet toRuleSet(EditorItem target) {
            RuleSet ruleSet = new RuleSet();
            ruleSet.add(target);
            return ruleSet;
        }

        private Editor2 node;
        private List matched;
        private Collection candidates;
        private final boolean negate;
        private final Set required;
        private final Filter2 filter;
        private final RuleSet ruleSet;

        public FilterRule(Filter2 filter, boolean inverse, EditorItem targetItem) {
            this(filter, inverse, toRuleSet(targetItem));
        }

        public FilterRule(Filter2 filter, boolean inverse, RuleSet ruleSet) {
            matched = new ArrayList();
            negate = inverse;
            required = new HashSet();
            this.filter = filter;
            filter.matcher.collectInto(required);
            this.ruleSet = ruleSet;
            candidates = new ArrayList(5);
        }
    }
}
