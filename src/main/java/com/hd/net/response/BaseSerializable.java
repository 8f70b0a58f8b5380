/*
 * Serializable base for the response beans, holding a creation date string, a local date that
 * starts as an empty string, and a content state that starts as SERVER. Subclasses may override
 * the create-date accessors, as CopyOfRspCommonPostPictureList does to format the date for
 * display.
 */
package com.hd.net.response;

import code.common.method.CommonMethod;

import java.io.Serializable;

public class BaseSerializable implements Serializable {

	private static final long serialVersionUID = 1L;
	private String createDate;
	private String loacalDate = "";
	private CommonMethod.ContentState contentState = CommonMethod.ContentState.SERVER;
	
    
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setLoacalDate(String loacalDate) {
		this.loacalDate = loacalDate;
	
	}

	public String getLoacalDate() {
		return loacalDate;
	
	}

	public CommonMethod.ContentState getContentState() {
		return contentState;
	}

	public void setContentState(CommonMethod.ContentState contentState) {
		this.contentState = contentState;
	}
}
