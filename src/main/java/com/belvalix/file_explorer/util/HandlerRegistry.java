/*
 * Keeps a static list of Handlers; notifyHandlers sends each of them an empty message whose what
 * is 0.
 */
package com.belvalix.file_explorer.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HandlerRegistry
{
  protected static List handlers = new ArrayList();

  public static void notifyHandlers()
  {
    Iterator iterator = handlers.iterator();
    Handler h;
    while (iterator.hasNext()) {
      h = (Handler)iterator.next();
      h.sendEmptyMessage(0);
    }
  }

  public static void register(Handler h)
  {
    // Duplicates are skipped, so each Handler gets one message per notify.
    if (!handlers.contains(h))
      handlers.add(h);
  }

  public static void unregister(Handler h) {
    while (handlers.contains(h))
      handlers.remove(h);
  }
}
