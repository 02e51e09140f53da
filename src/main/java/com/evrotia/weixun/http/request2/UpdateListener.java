/*
 * Callbacks through which an update check reports each server status or a failure.
 */
package com.evrotia.weixun.http.request2;

public abstract interface UpdateListener
{
  public abstract void onUpdate(UpdateInfo updateInfo);

  public abstract void onLatest();

  public abstract void onNotice();

  public abstract void onForceUpdate();

  public abstract void onFailure();
}
