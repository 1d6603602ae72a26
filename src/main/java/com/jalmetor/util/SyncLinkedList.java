/*
 * A LinkedList whose five queue-head methods synchronize on the list itself, so polls and offers
 * from several threads do not interleave; other inherited methods, such as add or iterator, keep
 * LinkedList's unsynchronized behavior.
 */
package com.jalmetor.util;

import java.util.Deque;
import java.util.LinkedList;

public class SyncLinkedList<E> extends LinkedList<E> implements Deque<E> {
  private static final long serialVersionUID = -7640563839961018737L;

  @Override
  public synchronized E peek() {
    // Returns null on an empty list, where element and remove throw instead.
    return this.size() == 0 ? null : this.getFirst();
  }

  @Override
  public synchronized E element() {
    return this.getFirst();
  }

  @Override
  public synchronized E poll() {
    return this.size() == 0 ? null : this.removeFirst();
  }

  @Override
  public synchronized E remove() {
    return this.removeFirst();
  }

  @Override
  public synchronized boolean offer(E x) {
    return this.add(x);
  }
}
