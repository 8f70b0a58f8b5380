/*
 * Carries the consultation URL and news_id parsed from the page's jumpConsultationDetail message.
 * FilterLaterActivity appends user_id to the URL and passes this object to
 * ConsultationDetailActivity as an extra.
 */
package cn.caltevan.consultation;

import com.hd.net.response.BaseSerializable;

public class jumpConsultationDetail_Data extends BaseSerializable {
	private String consultationUrl;

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	private String news_id;

	public String getConsultationUrl() {
		return consultationUrl;
	}

	public void setConsultationUrl(String consultationUrl) {
		this.consultationUrl = consultationUrl;
	}
}
