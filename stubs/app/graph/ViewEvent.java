// Stand-in for the graph library's view graph event.
package app.graph;

import java.beans.PropertyChangeEvent;

public class ViewEvent extends PropertyChangeEvent {
  private final GraphView graph;
  private final Object subject;

  public ViewEvent(GraphView graph, Object subject, String propertyName, Object oldValue, Object newValue) {
    super(graph, propertyName, oldValue, newValue);
    this.graph = graph;
    this.subject = subject;
  }

  public GraphView getGraph2D() {
    return graph;
  }

  public Object getSubject() {
    return subject;
  }
}
