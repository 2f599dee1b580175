/*
 * An edge element that hands drawing, hit testing, bounds, bend editing, intersection and
 * user-object serialization to a named Config of pluggable handlers. A single static ConfigManager
 * keeps the registered configs by name, plus a default that has only a bend handler and a path
 * calculator. Constructors, setConfigName and readData choose a config through it. Each overriding
 * method asks the current config for its handler and, if there is one, calls it with this element,
 * its graph and its path; if there is none, the inherited GraphElement behavior runs. Side data is
 * kept in a lazily created key/value map and in one user object; the copy constructor copies both
 * and writeData writes both.
 */
package app.graph;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.io.InvalidFormatException;
import app.util.ListCell;

public class EdgeRealizer extends GraphElement implements Edge2 {
	/**
	 * A single value that is written and read through the config's UserDataHandler, separate from
	 * the keyed map below.
	 */
	private Object userObject; // user object

	/**
	 * Created on first put and set back to null once emptied by removeUserData, so null means no
	 * entries; writeData then picks format 0.
	 */
	private Map userData; // user data

	/**
	 * Shared by reference with every realizer using the same config; it is never copied.
	 */
	private Config config;

	/**
	 * One manager for all realizers, so a registration is visible to every instance.
	 */
	static final ConfigManager factory = new ConfigManager();

	public static ConfigManager getFactory() {
		return factory;
	}

	public EdgeRealizer() {
		config = getFactory().getDefaultConfig();
	}

	/**
	 * Throws IllegalArgumentException if lookupName is not registered, because applyConfig rejects
	 * unknown names.
	 */
	public EdgeRealizer(String lookupName) {
		getFactory().applyConfig(this, lookupName);
	}

	/**
	 * An edge source gets its config and side data copied first, and the superclass then copies
	 * its own state; any other element type starts with the default config.
	 */
	public EdgeRealizer(GraphElement that) {
		if (that instanceof EdgeRealizer) {
			copyFrom((EdgeRealizer) that);
			if (Settings.keepGoing)
				config = getFactory().getDefaultConfig();
		} else
			config = getFactory().getDefaultConfig();
		super.copyFrom(that);
	}

	/**
	 * Keys are strings here, but readData may restore keys of any serialized type into the same
	 * map.
	 */
	public void setUserData(final String key, final Object value) {
		if (userData == null)
			userData = new HashMap();
		userData.put(key, value);
	}

	public Object getUserData(String key) {
		if (userData == null)
			return null;
		return userData.get(key);
	}

	/**
	 * Returns a read-only view of the live map's entries, or an empty set while no map exists.
	 */
	public Set getUserDataEntries() {
		if (userData == null)
			return Collections.EMPTY_SET;
		else
			return Collections.unmodifiableSet(userData.entrySet());
	}

	/**
	 * Dropping the map when the last key goes keeps the null-means-empty rule that writeData
	 * relies on to choose its format.
	 */
	public void removeUserData(final String key) {
		if (userData != null) {
			userData.remove(key);
			if (userData.size() == 0)
				userData = null;
		}
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object obj) {
		userObject = obj;
	}

	/**
	 * Only configs with an Intersector make this edge intersectable; otherwise both this method
	 * and intersect return null.
	 */
	public Edge2 getIntersectableEdge() {
		if (config.intersector != null)
			return this;
		else
			return null;
	}

	public HitInfo intersect(Location loc, final double x, final double y, final Direction dir) {
		if (config.intersector != null)
			return config.intersector.intersect(this, loc, x, y, dir);
		else
			return null;
	}

	/**
	 * Takes the source's config by reference instead of calling applyConfig, so no invalidate runs
	 * here; the new config's change listener is called directly.
	 */
	private void copyFrom(final EdgeRealizer that) {
		config = that.config;

		// Clearing first makes the result hold only the source's entries, not a union with old
		// ones.
		if (userData != null)
			userData.clear();

		if (config.changeListener != null)
			config.changeListener.onChange(this);

		// An empty or absent source map leaves any existing map empty and allocates nothing.
		if (that.userData != null && that.userData.size() > 0) {
			if (userData == null)
				userData = new HashMap();
			userData.putAll(that.userData);
		}

		// With a UserDataHandler, the user object is the result of merge(source, sourceObject,
		// this); without one, the source's object reference is shared.
		if (getUserDataHandler() != null) {
			userObject = getUserDataHandler().merge(that, that.userObject, this);
			if (!Settings.keepGoing)
				return;
		}
		userObject = that.userObject;
	}

	/**
	 * Without Settings.keepGoing, a configured BoundsUpdater fully replaces this computation;
	 * otherwise the inherited bounds are grown to cover bend points taken from the graph's bend
	 * list.
	 */
	public void calculateBounds(final Rectangle2D rect) {
		{
			final boolean keepGoing = Settings.keepGoing;

			final BoundsUpdater boundsUpdater = getBoundsUpdater();
			if (boundsUpdater != null) {
				boundsUpdater.updateBounds(this, graph, path, rect);
				if (!keepGoing)
					return;
			}

			super.calculateBounds(rect);
			// Without keepGoing, this loop adds every bend and returns at the end of the list, so
			// the isIncluded pass below runs only when includesAllBends is false.
			if (includesAllBends()) {
				for (ListCell bend = graph.bendIterator();; bend = bend.next()) {
					if (bend == null)
						return;
					final Bend b = (Bend) bend.getValue();
					rect.add(b.getX(), b.getY());
					if (keepGoing)
						break;
				}
			}
			// Only bends whose isIncluded is true enlarge rect. For example, an included bend at
			// (0,0) and an excluded one at (50,80) grow the inherited rect just enough to contain
			// the origin.
			for (ListCell bend = graph.bendIterator(); bend != null; bend = bend.next()) {
				final Bend b = (Bend) bend.getValue();
				if (b.isIncluded())
					rect.add(b.getX(), b.getY());
				if (keepGoing)
					break;
			}
		}
	}

	/**
	 * Bend operations always find a handler, because register rejects configs without a
	 * BendHandler and the default config sets one.
	 */
	public void insertBend(final Bend relative, final Bend newBend, final int position) {
		getBendHandler().insertBend(this, graph, relative, newBend, position);
	}

	public Bend removeBend(final Bend obj) {
		return getBendHandler().removeBend(this, graph, obj);
	}

	public GraphElement createCopy(final GraphElement parent) {
		return new EdgeRealizer(parent);
	}

	public Bend createBend(final double x, final double y, final Bend relative, final int position) {
		return getBendHandler().createBend(this, graph, x, y, relative, position);
	}

	/**
	 * Pattern shared by the paint hooks below: a configured handler paints instead of the
	 * superclass, and both paint only when Settings.keepGoing is set.
	 */
	protected void paintBackground(final Graphics2D g) {
		final BackgroundPainter backgroundPainter = getBackgroundPainter();
		if (backgroundPainter != null) {
			backgroundPainter.paintBackground(this, graph, path, g);
			if (!Settings.keepGoing)
				return;
		}
		super.paintBackground(g);
	}

	protected void paintOverlay(final Graphics2D g) {
		final OverlayPainter overlayPainter = getOverlayPainter();
		if (overlayPainter != null) {
			overlayPainter.paintOverlay(this, g);
			if (!Settings.keepGoing)
				return;
		}
		super.paintOverlay(g);
	}

	public void moveBend(final Bend bend, final double x, final double y) {
		getBendHandler().moveBend(this, graph, bend, x, y);
	}

	public Bend addBendAt(final double x, final double y) {
		return getBendHandler().addBendAt(this, graph, x, y);
	}

	/**
	 * A dirty element is updated before the adjuster runs, so the path it receives matches the
	 * current geometry.
	 */
	public void applyEvent(final Event event) {
		final Adjuster adjuster = getAdjuster();
		if (adjuster != null) {
			if (isDirty())
				update();
			adjuster.adjust(this, graph, path, event);
			if (!Settings.keepGoing)
				return;
		}
		super.applyEvent(event);
	}

	private final Adjuster getAdjuster() {
		return config.adjuster;
	}

	private Renderer getRenderer() {
		return config.renderer;
	}

	private OverlayPainter getOverlayPainter() {
		return config.overlayPainter;
	}

	private BackgroundPainter getBackgroundPainter() {
		return config.backgroundPainter;
	}

	private HitTester getHitTester() {
		return config.hitTester;
	}

	private BoundsChecker getBoundsChecker() {
		return config.boundsChecker;
	}

	private BendHandler getBendHandler() {
		return config.bendHandler;
	}

	private PathCalculator getPathCalculator() {
		return config.pathCalculator;
	}

	private BoundsUpdater getBoundsUpdater() {
		return config.boundsUpdater;
	}

	private Decorator getDecorator() {
		return config.decorator;
	}

	private UserDataHandler getUserDataHandler() {
		return config.userDataHandler;
	}

	private SelectionPainter getSelectionPainter() {
		return config.selectionPainter;
	}

	/**
	 * Never null: register requires a PathCalculator and the default config sets one.
	 */
	protected byte getPathDirection(final Point2D p1, final Point2D p2) {
		return getPathCalculator().getPathDirection(this, graph, path, p1, p2);
	}

	/**
	 * Nothing is drawn unless bit 0x01 of flags is set; bit 0x02 is tested only after any pending
	 * update has run.
	 */
	public void paint(final Graphics2D g) {
		if ((flags & 0x01) == 0)
			return;
		if (isDirty())
			update();
		if ((flags & 0x02) == 0)
			return;

		final Renderer renderer = getRenderer();
		if (renderer != null) {
			// Selection state is worked out on each call from this element and g and handed to the
			// renderer as a flag.
			final boolean paintSelected = shouldPaintSelected(this, g);
			renderer.paint2(this, graph, path, g, paintSelected);
			if (!Settings.keepGoing)
				return;
		}

		super.paint(g);
	}

	protected void paintDecorations(final Graphics2D g) {
		final Decorator decorator = getDecorator();
		if (decorator != null) {
			decorator.decorate(this, graph, path, g);
			if (!Settings.keepGoing)
				return;
		}

		super.paintDecorations(g);
	}

	protected void paintSelected(final Graphics2D g) {
		final SelectionPainter selectionPainter = getSelectionPainter();
		if (selectionPainter != null) {
			selectionPainter.paintSelection(this, graph, path, g, true);
			if (!Settings.keepGoing)
				return;
		}
		super.paintSelected(g);
	}

	protected void paintUnselected(final Graphics2D g) {
		final SelectionPainter selectionPainter = getSelectionPainter();
		if (selectionPainter != null) {
			selectionPainter.paintSelection(this, graph, path, g, false);
			if (!Settings.keepGoing)
				return;
		}
		super.paintUnselected(g);
	}

	/**
	 * Unlike paint, the update and the 0x02 test happen only when a Renderer exists; without one,
	 * the superclass's sloppy painting runs with no prior update.
	 */
	public void paintSloppy(final Graphics2D g) {
		if ((flags & 0x01) == 0)
			return;
		final Renderer renderer = getRenderer();
		if (renderer != null) {
			if (isDirty())
				update();
			if ((flags & 0x02) == 0)
				return;

			final boolean paintSelected = shouldPaintSelected(this, g);
			renderer.paintSloppy2(this, graph, path, g, paintSelected);
			if (!Settings.keepGoing)
				return;
		}
		super.paintSloppy(g);
	}

	/**
	 * The count comes from the handler and can differ from the stored bends that trimBends
	 * compares against.
	 */
	public int getBendCount() {
		return getBendHandler().getBendCount(this);
	}

	// removes trailing bends until the stored bends match the handler's count
	public void trimBends() {
		// Stops when the counts match or the handler returns null for a removal. For example, with
		// 5 stored bends and a handler count of 3, the last bend is removed twice.
		while (getStoredBendCount() > getBendCount() && getBendHandler().removeBend(this, graph, getLastBend()) != null)
			;
	}

	/**
	 * A HitTester replaces the inherited test completely; no keepGoing fallthrough applies here or
	 * in locateHit.
	 */
	public boolean isHit(final double x, final double y) {
		final HitTester hitTester = getHitTester();
		if (hitTester != null)
			return hitTester.isHit(this, graph, path, x, y);
		else
			return super.isHit(x, y);
	}

	public int locateHit(final double x, final double y) {
		final HitTester hitTester = getHitTester();
		if (hitTester != null) {
			return hitTester.locateHit(this, graph, path, x, y);
		} else
			return super.locateHit(x, y);
	}

	/**
	 * As with hit testing, a BoundsChecker fully decides the rectangle test when one is
	 * configured.
	 */
	public boolean intersectsRect(final Rectangle2D rect, final boolean strict) {
		final BoundsChecker boundsChecker = getBoundsChecker();
		if (boundsChecker != null) {
			return boundsChecker.intersectsRect(this, graph, path, rect, strict);
		} else
			return super.intersectsRect(rect, strict);
	}

	/**
	 * A ConfigProvider computes the result on every call; without one, the inherited config is
	 * returned.
	 */
	public RealizerConfig getRealizerConfig() {
		final ConfigProvider configProvider = config.configProvider;
		if (configProvider != null)
			return configProvider.provide(this);
		return super.getRealizerConfig();
	}

	public interface ConfigProvider {
		RealizerConfig provide(GraphElement element);
	}

	/**
	 * Notified when a realizer takes on a configuration.
	 */
	public interface ChangeListener2 {
		public void onChange(GraphElement graphElement);
	}

	/**
	 * read must consume exactly what write produced, since readData calls read at the stream
	 * position where writeData called write: right after the config name and a true flag.
	 */
	public interface UserDataHandler {
		void write(GraphElement edgeRealizer, Object userObject, ObjectOutputStream out) throws IOException;

		Object read(GraphElement edgeRealizer, ObjectInputStream in) throws IOException;

		/**
		 * Used only by the copy constructor, which passes the source element, the source's user
		 * object and the new element, and stores the returned value.
		 */
		Object merge(GraphElement edgeRealizer, Object userObject, GraphElement parent);
	}

	/**
	 * Does nothing when the current config has no Refresher.
	 */
	void refresh() {
		final Refresher refresher = config.refresher;
		if (refresher != null)
			refresher.refresh(this);
	}

	public interface Refresher {
		void refresh(GraphElement element);
	}

	/**
	 * An unknown name throws IllegalArgumentException; applying the config already held does
	 * nothing, with no listener call and no invalidate.
	 */
	public void setConfigName(String s) {
		getFactory().applyConfig(this, s);
	}

	public String getConfigName() {
		return config.name;
	}

	// format 0 carries no user data map, format 1 appends it
	public void readData(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The stream layout is: format byte, superclass data, config name, a has-user-object flag
		// with optional handler payload, and for format 1 only an int count followed by key/value
		// object pairs.
		final boolean keepGoing = Settings.keepGoing;
		switch (in.readByte()) {
		case 0:
			super.readData(in);
			userData = null;
			userObject = null;
			// The named config is applied before the user object is read, so the handler that
			// reads comes from the config named in the stream.
			getFactory().applyConfig(this, (String) in.readObject());
			if (in.readBoolean()) {
				// the handler reads after the rest of the element, so the configuration is already set
				if (getUserDataHandler() == null)
					throw new InvalidFormatException("No UserDataHandler registered to read userData!");
				userObject = getUserDataHandler().read(this, in);
				if (keepGoing)
					throw new InvalidFormatException("No UserDataHandler registered to read userData!");
			}
			break;
		case 1:
			super.readData(in);
			userObject = null;
			getFactory().applyConfig(this, (String) in.readObject());
			if (in.readBoolean()) {
				if (getUserDataHandler() == null)
					throw new InvalidFormatException("No UserDataHandler registered to read userData!");
				userObject = getUserDataHandler().read(this, in);
				if (keepGoing)
					throw new InvalidFormatException("No UserDataHandler registered to read userData!");
			}
			// Existing entries are replaced rather than merged; a count of 0 leaves an empty but
			// non-null map.
			final int count = in.readInt();
			if (userData == null)
				userData = new HashMap();
			else
				userData.clear();
			for (int i = 0; i < count; i++) {
				userData.put(in.readObject(), in.readObject());
				if (keepGoing)
					throw new InvalidFormatException();
			}
			break;
		default:
			// Any format byte other than 0 or 1 is rejected.
			throw new InvalidFormatException();
		}
	}

	public void writeData(final ObjectOutputStream out) throws IOException {
		final boolean keepGoing = Settings.keepGoing;
		// A null or empty map selects format 0, which omits the count and pairs; readData must see
		// the same sequence.
		if (userData == null || userData.size() == 0) {
			out.writeByte(0);
			super.writeData(out);
			out.writeObject(config.name);
			if (getUserDataHandler() != null) {
				out.writeBoolean(true);
				getUserDataHandler().write(this, userObject, out);
				if (!keepGoing)
					return;
			}
			out.writeBoolean(false);
			if (!keepGoing)
				return;
		}
		out.writeByte(1);
		super.writeData(out);
		out.writeObject(config.name);
		if (getUserDataHandler() != null) {
			out.writeBoolean(true);
			getUserDataHandler().write(this, userObject, out);
			if (keepGoing)
				out.writeBoolean(false);
		} else
			out.writeBoolean(false);
		// Entries are written in HashMap iteration order; readData puts them back into a map, so
		// the order does not matter.
		out.writeInt(userData.size());
		for (Iterator iterator = userData.entrySet().iterator(); iterator.hasNext();) {
			final Map.Entry entry = (Map.Entry) iterator.next();
			out.writeObject(entry.getKey());
			out.writeObject(entry.getValue());
			if (keepGoing)
				return;
		}
	}

	/**
	 * Holds one handler per interface. A field stays null when the registration map had no entry
	 * for that interface, and the realizer methods treat null as a fallback to inherited behavior.
	 */
	static final class Config {
		final String name;
		OverlayPainter overlayPainter;
		BackgroundPainter backgroundPainter;
		Adjuster adjuster;
		BendHandler bendHandler;
		Intersector intersector;
		Renderer renderer;
		PathCalculator pathCalculator;
		Decorator decorator;
		HitTester hitTester;
		BoundsChecker boundsChecker;
		BoundsUpdater boundsUpdater;
		UserDataHandler userDataHandler;
		SelectionPainter selectionPainter;
		Refresher refresher;
		ChangeListener2 changeListener;
		ConfigProvider configProvider;

		Config(final String name) {
			this.name = name;
		}
	}

	public interface SelectionPainter {
		public void paintSelection(GraphElement edgeRealizer, Graph2 graph2, GeneralPath path2, Graphics2D g, boolean paint);
	}

	public static interface PathCalculator {
		public byte getPathDirection(GraphElement edgeRealizer, Graph2 graph2, GeneralPath path2, Point2D p1, Point2D p2);
	}

	public static interface HitTester {
		public boolean isHit(GraphElement edgeRealizer, Graph2 graph2, GeneralPath path2, double x, double y);

		public int locateHit(GraphElement edgeRealizer, Graph2 graph2, GeneralPath path2, double x, double y);
	}

	public static interface Intersector {
		public HitInfo intersect(GraphElement edgeRealizer, Location loc, double x, double y, Direction dir);
	}

	public static interface Decorator {
		public void decorate(GraphElement edgeRealizer, Graph2 graph2, GeneralPath path2, Graphics2D g);
	}

	public static interface Adjuster {
		void adjust(GraphElement edgeRealizer, Graph2 graph2, GeneralPath path2, Event e);
	}

	public static interface BendHandler {
		int getBendCount(GraphElement edgeRealizer);

		void insertBend(GraphElement edgeRealizer, Graph2 graph2, Bend relativeBend, Bend newBend, int position);

		Bend removeBend(GraphElement edgeRealizer, Graph2 graph2, Bend b);

		Bend createBend(GraphElement edgeRealizer, Graph2 graph2, double x, double y, Bend relativeBend, int position);

		Bend addBendAt(GraphElement edgeRealizer, Graph2 graph2, double x, double y);

		void moveBend(GraphElement edgeRealizer, Graph2 graph2, Bend b, double x, double y);
	}

	public static interface BoundsUpdater {
		void updateBounds(GraphElement edgeRealizer, Graph2 graph2, GeneralPath path2, Rectangle2D rect);
	}

	public static interface BoundsChecker {
		public boolean intersectsRect(GraphElement edgeRealizer, Graph2 graph2, GeneralPath path2, Rectangle2D rect, boolean strict);
	}

	public static interface Renderer {
		public void paint2(GraphElement edgeRealizer, Graph2 graph2, GeneralPath path2, Graphics2D g, boolean selected);

		public void paintSloppy2(GraphElement edgeRealizer, Graph2 graph2, GeneralPath path2, Graphics2D g, boolean selected);
	}

	public static interface OverlayPainter {
		public void paintOverlay(GraphElement edgeRealizer, Graphics2D g);
	}

	public static interface BackgroundPainter {
		public void paintBackground(GraphElement edgeRealizer, Graph2 graph2, GeneralPath path2, Graphics2D g);
	}

	public static final class ConfigManager {
		/**
		 * Not stored in configs, so getHandler cannot find it by name; applyConfig falls back to it
		 * for its name.
		 */
		private final Config defaultConfig = new Config("DEFAULT");
		Map configs;
		Set configNames;

		private ConfigManager() {
			defaultConfig.bendHandler = new DefaultBendHandler();
			defaultConfig.pathCalculator = new DefaultPathCalculator();

			configs = new HashMap();
			// A live read-only view of the registry keys, so register and unregister show up in it
			// without rebuilding.
			configNames = Collections.unmodifiableSet(configs.keySet());
		}

		/**
		 * Returns a fresh map holding the two handlers that register requires; callers can add
		 * more entries and pass it to register.
		 */
		public Map createDefaultHandlers() {
			final Map m = new HashMap();

			m.put(BendHandler.class, new DefaultBendHandler());
			m.put(PathCalculator.class, new DefaultPathCalculator());

			return m;
		}

		/**
		 * Keys are the handler interface Class objects, and a value of the wrong type throws
		 * ClassCastException. Registering an existing name replaces the entry, but realizers
		 * already holding the old Config keep it until applyConfig runs.
		 */
		public void register(final String name, final Map m) {
			final Config config = new Config(name);
			config.backgroundPainter = (BackgroundPainter) m.get(BackgroundPainter.class);
			config.overlayPainter = (OverlayPainter) m.get(OverlayPainter.class);
			config.renderer = (Renderer) m.get(Renderer.class);

			config.intersector = (Intersector) m.get(Intersector.class);
			config.decorator = (Decorator) m.get(Decorator.class);
			config.pathCalculator = (PathCalculator) m.get(PathCalculator.class);
			config.hitTester = (HitTester) m.get(HitTester.class);
			config.boundsChecker = (BoundsChecker) m.get(BoundsChecker.class);
			config.userDataHandler = (UserDataHandler) m.get(UserDataHandler.class);

			config.selectionPainter = (SelectionPainter) m.get(SelectionPainter.class);
			config.bendHandler = (BendHandler) m.get(BendHandler.class);
			config.boundsUpdater = (BoundsUpdater) m.get(BoundsUpdater.class);
			config.adjuster = (Adjuster) m.get(Adjuster.class);
			config.changeListener = (ChangeListener2) m.get(ChangeListener2.class);
			config.refresher = (Refresher) m.get(Refresher.class);
			config.configProvider = (ConfigProvider) m.get(ConfigProvider.class);

			// The checks run before the put, so a rejected map leaves the registry unchanged.
			if (config.pathCalculator == null)
				throw new IllegalArgumentException("Need PathCalculator instance!");
			if (config.bendHandler == null)
				throw new IllegalArgumentException("Need BendHandler instance!");
			configs.put(name, config);
		}

		/**
		 * Returns null both for an unknown name and for a class that is not one of the handler
		 * interfaces.
		 */
		public Object getHandler(final String name, final Class clazz) {
			final Config config = (Config) configs.get(name);
			if (config == null)
				return null;
			else if (clazz == BackgroundPainter.class)
				return config.backgroundPainter;
			else if (clazz == OverlayPainter.class)
				return config.overlayPainter;
			else if (clazz == Renderer.class)
				return config.renderer;

			else if (clazz == Intersector.class)
				return config.intersector;
			else if (clazz == Decorator.class)
				return config.decorator;
			else if (clazz == PathCalculator.class)
				return config.pathCalculator;
			else if (clazz == HitTester.class)
				return config.hitTester;
			else if (clazz == BoundsChecker.class)
				return config.boundsChecker;
			else if (clazz == UserDataHandler.class)
				return config.userDataHandler;

			else if (clazz == SelectionPainter.class)
				return config.selectionPainter;
			else if (clazz == BendHandler.class)
				return config.bendHandler;
			else if (clazz == BoundsUpdater.class)
				return config.boundsUpdater;
			else if (clazz == Adjuster.class)
				return config.adjuster;
			else if (clazz == ChangeListener2.class)
				return config.changeListener;
			else if (clazz == Refresher.class)
				return config.refresher;
			else if (clazz == ConfigProvider.class)
				return config.configProvider;
			return null;
		}

		/**
		 * Returns the configuration used when no config name has been set.
		 */
		Config getDefaultConfig() {
			return defaultConfig;
		}

		public void applyConfig(final EdgeRealizer edgeRealizer, final String name) {
			Config config = (Config) configs.get(name);
			if (config == null && defaultConfig.name.equals(name))
				config = defaultConfig;
			if (config == null)
				throw new IllegalArgumentException();
			// The comparison is by identity, so re-registering a name and applying it again does
			// switch realizers to the new Config object.
			if (edgeRealizer.config != config) {
				edgeRealizer.config = config;
				if (edgeRealizer.config.changeListener != null)
					edgeRealizer.config.changeListener.onChange(edgeRealizer);
				// Invalidation comes after the listener call, so the element is marked for
				// recomputation under the new handlers.
				edgeRealizer.invalidate();
				if (Settings.keepGoing)
					throw new IllegalArgumentException();
			}
		}

		public Set getConfigNames() {
			return configNames;
		}

		/**
		 * Realizers already using that config keep it; later lookups and reads by that name fail.
		 */
		public void unregister(final String name) {
			configs.remove(name);
		}
	}

}
