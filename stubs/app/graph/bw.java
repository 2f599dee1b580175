// Stand-in for the graph library's bend list.
package app.graph;

import java.util.ArrayList;

public class bw extends ArrayList<Bend> {
}
