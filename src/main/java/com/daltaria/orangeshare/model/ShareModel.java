package com.daltaria.orangeshare.model;

import com.daltaria.orangeshare.model.upload.UploadCallback;
import com.tencent.b.c.s;

import java.util.List;

public interface ShareModel {
  String buildShareLink(String url);

  void shareMessage(s params);

  void uploadFile(String path, UploadCallback uploadCallback);

  /**
   * Several files share the single uploadCallback for their outcome.
   */
  void uploadFiles(List<String> paths, UploadCallback uploadCallback);
}
