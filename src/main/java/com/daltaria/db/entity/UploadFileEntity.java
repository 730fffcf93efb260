/*
 * Holds one file's MD5, its local path, its path in COS storage and its total size, saved as a
 * DBFlow model.
 */
package com.daltaria.db.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class UploadFileEntity extends BaseModel {

    public String fileMD5;//文件的MD5值
    public String cosPath;// 上传到COS中文件的路径
    public long totalLength;//当前文件的总大小
    public String filePath;//本地文件路径
}
