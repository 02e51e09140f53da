/*
 * Unit of download work that DownloadBinder starts and stops; DownloadController is the
 * implementation the manager builds.
 */
package com.evrotia.goscreenlock.download.impl;

public interface DownloadJob
{
  public abstract void start();

  public abstract void stop();
}
