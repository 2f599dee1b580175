// Stand-in for the graph library's node list.
package a.f;

import java.util.ArrayList;

public class B extends ArrayList<d> {
}
