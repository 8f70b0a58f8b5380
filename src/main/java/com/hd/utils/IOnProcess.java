/*
 * Callback pair for a transfer: progress as finished out of total, or the QiniuException that
 * ended it.
 */
package com.hd.utils;

import com.qiniu.utils.QiniuException;

/**
 * 上传进度
 */

public interface IOnProcess {
	
	public void onProcess(long finished,long total);
	
	public void onFailure(QiniuException ex);
}
