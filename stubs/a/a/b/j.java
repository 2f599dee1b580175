// Stand-in for the graph library's table node realizer: a node box split into nested columns and rows.
package a.a.b;

import app.graph.ak;

import java.util.ArrayList;
import java.util.List;

public class j extends ak {
  private final k model = new k(this);

  /** The table's top-level columns and rows. */
  public k getTableModel() { return model; }

  /** Sets the box to the sum of the top-level column widths and row heights. */
  void updateSize() {
    double w = 0, h = 0;
    for (c column : model.columns) w += column.getWidth();
    for (l row : model.rows) h += row.getHeight();
    b(w, h);
  }

  /** The table itself as container of its top-level columns and rows (the host's Table). */
  public static class k implements m, g {
    private final j table;
    private final List<c> columns = new ArrayList<>();
    private final List<l> rows = new ArrayList<>();

    k(j table) { this.table = table; }

    public List<c> getColumns() { return columns; }

    public List<l> getRows() { return rows; }

    public j getTable() { return table; }
  }

  /** Column container (the host's ColumnContainer). */
  public interface m {
    List<c> getColumns();

    j getTable();
  }

  /** Row container (the host's RowContainer). */
  public interface g {
    List<l> getRows();

    j getTable();
  }

  /** Column (the host's Column); it may hold nested columns. */
  public static class c implements m {
    private final List<c> columns = new ArrayList<>();
    m parent;
    double width;

    c(m parent, double width) {
      this.parent = parent;
      this.width = width;
    }

    public List<c> getColumns() { return columns; }

    public j getTable() { return parent.getTable(); }

    public m getParent() { return parent; }

    public double getWidth() { return width; }

    public int getIndex() { return parent.getColumns().indexOf(this); }
  }

  /** Row (the host's Row); it may hold nested rows. */
  public static class l implements g {
    private final List<l> rows = new ArrayList<>();
    g parent;
    double height;

    l(g parent, double height) {
      this.parent = parent;
      this.height = height;
    }

    public List<l> getRows() { return rows; }

    public j getTable() { return parent.getTable(); }

    public g getParent() { return parent; }

    public double getHeight() { return height; }

    public int getIndex() { return parent.getRows().indexOf(this); }
  }
}
