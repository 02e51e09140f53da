/*
 * Network helpers used by the update check. resolve can send any absolute URL to a server named by
 * the esee.server system property. post sends a body-less POST and returns the response text
 * decoded as UTF-8.
 */
package com.evrotia.weixun.http.request2;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtils {
  /**
   * The server address for url: url itself, unless the system property esee.server is set (e.g.
   * http://127.0.0.1:8080), which then replaces the scheme://host[:port] part.
   */
  public static String resolve(String url) {
    String server = System.getProperty("esee.server");
    int host = (url == null) ? -1 : url.indexOf("://");
    if ((server == null) || (server.length() == 0) || (host < 0)) {
      return url;
    }
    int end = host + 3;
    while ((end < url.length()) && ("/?#".indexOf(url.charAt(end)) < 0)) {
      end++;
    }
    return server.replaceAll("/+$", "") + url.substring(end);
  }

  public static String post(String url) throws IOException {
    BasicHttpParams params = new BasicHttpParams();
    // Allows 20 s to connect and 30 s of silence between reads.
    HttpConnectionParams.setConnectionTimeout(params, 20000);
    HttpConnectionParams.setSoTimeout(params, 30000);

    HttpClient httpClient = new DefaultHttpClient(params);

    HttpPost post = new HttpPost(url);
    HttpResponse response = httpClient.execute(post);

    HttpEntity entity = response.getEntity();
    String result = EntityUtils.toString(entity, "utf-8");

    // The HTTP status is not consulted; only an empty body counts as failure.
    if ((result == null) || (result.length() <= 0)) {
      throw new IOException();
    }
    return result;
  }
}
