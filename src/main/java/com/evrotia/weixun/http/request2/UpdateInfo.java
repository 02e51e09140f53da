/*
 * A plain holder for one parsed update-check answer, its six fields matching the six parts of the
 * delimited text in order.
 */
package com.evrotia.weixun.http.request2;

/**
 * One answer of the update check: {@code status|||version|||tip|||downloadUrl|||releaseDate|||releaseNote}.
 */
public final class UpdateInfo {
  public Integer status;
  public String versionNumber;
  public String tipInfo;
  public String downloadUrl;
  public String latestReleaseDate;
  public String latestReleaseNote;
}
