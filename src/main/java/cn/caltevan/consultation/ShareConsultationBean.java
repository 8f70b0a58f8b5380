/*
 * Holds the four text values for sharing a consultation: the picture's original path, a
 * description, the link and a title. Each field has a plain getter and setter with no checks.
 */
package cn.caltevan.consultation;

import com.hd.net.response.BaseSerializable;

public class ShareConsultationBean extends BaseSerializable {
	/**
	 * 分享原地址
	 */
	private String pictureOriginalPath;
	/**
	 * 分享描述
	 */
	private String consultationDescription;
	/**
	 * 分享链接
	 */
	private String consultationUrl;
	/**
	 * 分享标题
	 */
	private String consultationTitle;

	public String getPictureOriginalPath() {
		return pictureOriginalPath;
	}

	public void setPictureOriginalPath(String pictureOriginalPath) {
		this.pictureOriginalPath = pictureOriginalPath;
	}

	public String getConsultationDescription() {
		return consultationDescription;
	}

	public void setConsultationDescription(String consultationDescription) {
		this.consultationDescription = consultationDescription;
	}

	/**
	 * Returned exactly as stored, with no check that the link is well formed; a null stays null.
	 */
	public String getConsultationUrl() {
		return consultationUrl;
	}

	public void setConsultationUrl(String consultationUrl) {
		this.consultationUrl = consultationUrl;
	}

	public String getConsultationTitle() {
		return consultationTitle;
	}

	public void setConsultationTitle(String consultationTitle) {
		this.consultationTitle = consultationTitle;
	}
}
