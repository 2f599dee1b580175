// Stand-in for the graph library's table style: the strokes and colours a table node is drawn with.
package a.a.b;

import app.graph.ak;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public interface l {
  /** line stroke */
  Stroke a(ak node);

  /** border line colour */
  Color b(ak node);

  /** line colour */
  Color c(ak node);

  /** border stroke */
  Stroke d(ak node);

  /** border fill colour */
  Color e(ak node);

  /** fill colour */
  Color f(ak node);

  /** A style with fixed values. */
  class b_2 implements l, Externalizable {
    float lineWidth = 1, borderWidth = 1;
    Color borderLine = Color.BLACK, line = Color.GRAY, borderFill = Color.LIGHT_GRAY, fill = Color.WHITE;

    public b_2() {
    }

    public b_2(float lineWidth, Color line, Color fill, float borderWidth, Color borderLine, Color borderFill) {
      this.lineWidth = lineWidth; this.line = line; this.fill = fill;
      this.borderWidth = borderWidth; this.borderLine = borderLine; this.borderFill = borderFill;
    }

    public Stroke a(ak node) { return new BasicStroke(lineWidth); }

    public Color b(ak node) { return borderLine; }

    public Color c(ak node) { return line; }

    public Stroke d(ak node) { return new BasicStroke(borderWidth); }

    public Color e(ak node) { return borderFill; }

    public Color f(ak node) { return fill; }

    public void writeExternal(ObjectOutput out) throws IOException {
      out.writeFloat(lineWidth); out.writeFloat(borderWidth);
      for (Color color : new Color[]{borderLine, line, borderFill, fill}) out.writeInt(color.getRGB());
    }

    public void readExternal(ObjectInput in) throws IOException {
      lineWidth = in.readFloat(); borderWidth = in.readFloat();
      borderLine = new Color(in.readInt(), true); line = new Color(in.readInt(), true);
      borderFill = new Color(in.readInt(), true); fill = new Color(in.readInt(), true);
    }

    String text() {
      return lineWidth + " " + borderWidth + " " + borderLine.getRGB() + " " + line.getRGB() + " " + borderFill.getRGB() + " " + fill.getRGB();
    }
  }

  /** Writes a fixed-value style as text. */
  class c {
    public void a(a.j.b.b.a_2 event) {
      if (event.getItem() instanceof b_2) event.getOut().append(((b_2)event.getItem()).text());
    }
  }

  /** Reads a fixed-value style from its text. */
  class a_2 {
    public void a(a.j.b.c.q event) {
      String[] v = event.getText().trim().split(" ");
      if (v.length != 6) return;
      event.setResult(new b_2(Float.parseFloat(v[0]), new Color(Integer.parseInt(v[3]), true), new Color(Integer.parseInt(v[5]), true),
                              Float.parseFloat(v[1]), new Color(Integer.parseInt(v[2]), true), new Color(Integer.parseInt(v[4]), true)));
    }
  }
}
