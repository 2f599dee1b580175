// Stand-in for the host platform's message bus: subscribers per topic, a publisher proxy that calls them all in order.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus implements Disposable {
  private final MessageBus parent;
  private final List<MessageBus> children = new CopyOnWriteArrayList<>();
  private final Map<Topic<?>, List<Object>> handlers = new ConcurrentHashMap<>();
  private final Map<Topic<?>, Object> publishers = new ConcurrentHashMap<>();

  public MessageBus(MessageBus parent) {
    this.parent = parent;
    if (parent != null) parent.children.add(this);
  }

  public MessageBusConnection connect() {
    return new MessageBusConnection() {
      private final List<Map.Entry<Topic<?>, Object>> mine = new CopyOnWriteArrayList<>();

      public <L> void subscribe(Topic<L> topic, L handler) {
        handlers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(handler);
        mine.add(Map.entry(topic, handler));
      }

      public void disconnect() {
        for (Map.Entry<Topic<?>, Object> e : mine) handlers.getOrDefault(e.getKey(), List.of()).remove(e.getValue());
        mine.clear();
      }

      public void dispose() { disconnect(); }
    };
  }

  public MessageBusConnection connect(Disposable parentDisposable) {
    MessageBusConnection connection = connect();
    Disposer.register(parentDisposable, connection);
    return connection;
  }

  @SuppressWarnings("unchecked")
  public <L> L syncPublisher(Topic<L> topic) {
    return (L)publishers.computeIfAbsent(topic, t -> Proxy.newProxyInstance(topic.getListenerClass().getClassLoader(),
      new Class[]{topic.getListenerClass()}, (proxy, method, args) -> {
        if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
        deliver(topic, method, args);
        return null;
      }));
  }

  private void deliver(Topic<?> topic, java.lang.reflect.Method method, Object[] args) throws Throwable {
    for (Object handler : handlers.getOrDefault(topic, List.of())) {
      try {
        method.setAccessible(true);
        method.invoke(handler, args);
      }
      catch (InvocationTargetException e) {
        throw e.getCause();
      }
    }
    // Delivery always goes on to child buses, whatever direction the topic was made with, whereas
    // the platform's bus follows the topic's broadcast direction.
    for (MessageBus child : children) child.deliver(topic, method, args);
  }

  public void dispose() {
    handlers.clear();
    if (parent != null) parent.children.remove(this);
  }
}
