/*
 * Saves a list of tasks under an integer kind.
 */
package com.evrotia.goscreenlock.download.impl;

import java.util.List;

public abstract interface TaskStorage
{
  public abstract void saveTasks(int kind, List tasks);
}
