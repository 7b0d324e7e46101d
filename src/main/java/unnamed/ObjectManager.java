package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ObjectManager
{
  private IntKeyMap objects;
  private IntKeyMap removedObjects;

  public static boolean paused;

  public ObjectManager()
  {
    objects = new IntKeyMap();
    removedObjects = new IntKeyMap();
  }

  /**
   * 进行组件绘制等操作.
   */
  public final void paint(Graphics g)
  {
    // Painting is skipped when no graphics context is given.
    if (g == null)
    {
      return;
    }

    try
    {
      int size = objects.size();
      Component component;
      for (int i = 0; i < size; i++)
      {
        component = (Component) objects.valueAt(i);

        // Errors are caught per component so one failing component does not stop the rest from
        // painting; the outer catch swallows anything left silently.
        try
        {
          if (component.paintable)
          {
            component.paint(g);
            component.syncVisible();
          }
        }
        //print class name & id
        catch (Exception e)
        {
          if (component != null)
          {
            System.out.println("(paint)error object id:" + component.id + " className:" +
                      component.toString());
          }

          e.printStackTrace();
        }
      }
    } catch (Exception e)
    {
    }
  }

  /**
   * Sends a key press to every visible component.
   */
  public final void dispatchKeyPressed()
  {
    // The size is read once, so components added during the loop are not visited in this pass.
    int size = objects.size();
    Component component;
    for (int i = 0; i < size; i++)
    {
      component = (Component) objects.valueAt(i);

      try
      {
        if (component.visible && component.visible)
        {
          component.onKeyPressed();
        }
      }
      //print class name & id
      catch (Exception e)
      {
        if (component != null)
        {
          System.out.println("(paint)error object id:" + component.id + " className:" +
                    component.toString());
        }

        e.printStackTrace();
      }
    }
  }

  /**
   * Sends a held key to every visible component.
   */
  public final void dispatchKeyHeld()
  {
    int size = objects.size();
    Component component;
    for (int i = 0; i < size; i++)
    {
      component = (Component) objects.valueAt(i);

      try
      {
        if (component.visible && component.visible)
        {
          component.onKeyHeld();
        }
      }
      catch (Exception e)
      {
        if (component != null)
        {
          System.out.println("(paint)error object id:" + component.id + " className:" +
                    component.toString());
        }

        e.printStackTrace();
      }
    }
  }

  /**
   * Sends a key release to every visible component.
   */
  public final void dispatchKeyReleased()
  {
    int size = objects.size();
    Component component;
    for (int i = 0; i < size; i++)
    {
      component = (Component) objects.valueAt(i);

      try
      {
        if (component.visible && component.visible)
        {
          component.onKeyReleased();
        }
      }
      catch (Exception e)
      {
        if (component != null)
        {
          System.out.println("(paint)error object id:" + component.id + " className:" +
                    component.toString());
        }

        e.printStackTrace();
      }
    }
  }

  /**
   * 释放所有对象.
   */
  public final void clear()
  {
    try
    {
      Component component;
      // Always takes index 0 and removes it before release, so the loop ends once the map is
      // empty.
      while (objects.size() > 0)
      {
        component = (Component) objects.valueAt(0);
        objects.removeFirst(0);

        if (component != null)
        {
          component.release();
        }
      }

      while (removedObjects.size() > 0)
      {
        component = (Component) removedObjects.valueAt(0);
        removedObjects.removeFirst(0);

        if (component != null)
        {
          component.release();
        }
      }

      // After clear the pending map is null, so removeById or destroyPending on this manager
      // afterwards would fail.
      removedObjects = null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * 添加目标对象.
   * @param obj 要添加的目标对象
   * @return boolean
   */
  public final boolean add(Component obj)
  {
    // The controller is set only when put succeeds, so a component rejected by put keeps its old
    // controller.
    boolean suc = objects.put(obj.id, obj);

    if (suc)
    {
      obj.controller = this;
    }

    return suc;
  }

  /**
   * 释放对象.
   * @param id 释放的对象id
   */
  public final void removeById(int id)
  {
    Component removed = removeAt(id);

    if (removed != null)
    {
      int i = 0;

      // Pending entries are keyed by id plus an offset, so removing two components with the
      // same id keeps both: the second goes under id + 1, or higher if that key is also
      // taken.
      while (! (removedObjects.put(removed.id + i, removed)))
      {
        i++;
      }
    }
  }

  /**
   * 释放对象.
   * @param id 释放的id
   * @return Component
   */
  public final Component removeAt(int id)
  {
    Component object = (Component) objects.get(id);

    if (object == null)
    {
      return null;
    }

    objects.remove(id);

    return object;
  }

  /**
   * 通过id标签获得对象.
   * @param id 所要的id
   * @return Component
   */
  public final Component get(int id)
  {
    return (Component) objects.get(id);
  }

  /**
   * 释放一个待删除对象并清空待删除列表.
   */
  public final void destroyPending()
  {
    // Only one pending object is released; other pending objects are dropped without release.
    if (removedObjects.size() > 0)
    {
      Component removed = (Component) removedObjects.valueAt(0);
      removedObjects.removeFirst(0);

      if (removed != null)
      {
        removed.release();
      }

      removedObjects.clear();
    }
  }
}
