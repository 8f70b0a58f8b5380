/*
 * PLAIN-annotated response with a score and prestige that default to 0, a user post id, and a list
 * of picture ids that starts as an empty ArrayList. Passing null to setPictureIds replaces that
 * empty list, after which getPictureIds returns null.
 */
package com.hd.net.response;

import java.util.ArrayList;
import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspCard extends BaseSerializable{
	private int score = 0;
	
	private int prestige = 0;
	
	private String userPostId;
	
	List<String> pictureIds = new ArrayList<>();
	
	public List<String> getPictureIds() {
		return pictureIds;
	}
	public void setPictureIds(List<String> pictureIds) {
		this.pictureIds = pictureIds;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getPrestige() {
		return prestige;
	}
	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}
	public String getUserPostId() {
		return userPostId;
	}
	public void setUserPostId(String userPostId) {
		this.userPostId = userPostId;
	}
}
