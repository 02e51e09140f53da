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
  public static String post(String url) throws IOException {
    BasicHttpParams params = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(params, 20000);
    HttpConnectionParams.setSoTimeout(params, 30000);

    HttpClient httpClient = new DefaultHttpClient(params);

    HttpPost post = new HttpPost(url);
    HttpResponse response = httpClient.execute(post);

    HttpEntity entity = response.getEntity();
    String result = EntityUtils.toString(entity, "utf-8");

    if ((result == null) || (result.length() <= 0)) {
      throw new IOException();
    }
    return result;
  }
}
