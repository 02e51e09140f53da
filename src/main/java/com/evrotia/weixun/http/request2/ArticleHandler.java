package com.evrotia.weixun.http.request2;

import android.os.Handler;

import com.evrotia.weixun.bean.ArticlesPush;

import java.util.ArrayList;

class ArticleHandler extends Handler
{
  public ArticlesPush article;
  public Handler target;
  public String key;
  public ArrayList items;
}
