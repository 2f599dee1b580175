// Stand-in for the graph library's slider editor for numbers with a minimum and a maximum.
package app.editor;

import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JSlider;

public class RangeEditor extends ValueEditor {
  private static final int STEPS = 1000;
  private final JSlider slider = new JSlider(0, STEPS);
  private final double min, max;
  private final boolean integral;

  private RangeEditor(EditorItem item, double min, double max, boolean integral) {
    super(item);
    this.min = min;
    this.max = max;
    this.integral = integral;
    if (integral && max - min <= STEPS) { slider.setMinimum((int)min); slider.setMaximum((int)max); }
    show(item.getValue());
    slider.addChangeListener(e -> setValue(valueOf(slider.getValue())));
  }

  private Object valueOf(int position) {
    if (integral && slider.getMinimum() == (int)min && slider.getMaximum() == (int)max) return position;
    double v = min + (max - min) * position / STEPS;
    return integral ? (Object)(int)Math.round(v) : (Object)v;
  }

  @Override
  protected void show(Object value) {
    if (!(value instanceof Number)) return;
    double v = ((Number)value).doubleValue();
    slider.setValue(slider.getMaximum() == (int)max && integral ? (int)v : (int)Math.round((v - min) / (max - min) * STEPS));
  }

  public static RangeEditor create(DoubleOptionItem item, Map options, EditorContext context) {
    return new RangeEditor(item, (Double)item.getAttribute(DoubleOptionItem.ATTRIBUTE_MIN_VALUE),
                           (Double)item.getAttribute(DoubleOptionItem.ATTRIBUTE_MAX_VALUE), false);
  }

  public static RangeEditor create(IntOptionItem item, Map options, EditorContext context) {
    return new RangeEditor(item, (Integer)item.getAttribute(IntOptionItem.ATTRIBUTE_MIN_VALUE),
                           (Integer)item.getAttribute(IntOptionItem.ATTRIBUTE_MAX_VALUE), true);
  }

  public JComponent getComponent() { return slider; }
}
