package com.daltaria.orangeshare.model;

import com.daltaria.orangeshare.model.upload.UploadCallback;
import com.tencent.b.c.s;

import java.util.List;

public interface ShareModel {
  String buildShareLink(String url);

  void shareMessage(s params);

  void shareTo(String url, UploadCallback uploadCallback);

  /**
   * Several URLs share the single uploadCallback for their outcome.
   */
  void shareToAll(List<String> urls, UploadCallback uploadCallback);
}
