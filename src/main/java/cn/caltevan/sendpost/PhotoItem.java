/*
 * Holds one picture for the grid: an id, the full file path, the path actually displayed (a
 * thumbnail or the full path), a date string and a selection flag that starts false.
 * QuitSort.ComparatorValues parses the date as a long, so it must hold digits when sorted.
 */
package cn.caltevan.sendpost;

import java.io.Serializable;

public class PhotoItem implements Serializable{
	private static final long serialVersionUID = 8682674788506891598L;
	private String date;
	private String path;
	private String photoID;
	private String minipath;
	
	private boolean selectFlag=false;
	
	public PhotoItem(String id, String path, String mipath,String date) {
		
		this.photoID = id;
		this.path = path;
		this.minipath=mipath;
		this.date=date;
	}
	public boolean isSelectFlag(){
		return selectFlag;
	}
	public void setSelectFlag(boolean selectFlag){
		this.selectFlag = selectFlag;
	}
	public String getDate(){
		return date;
	}
	public void setDate(String date){
		this.date = date;
	}
	public String getMinipath() {
		return minipath;
	}
	public void setMinipath(String minipath) {
		this.minipath = minipath;
	}
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPhotoID() {
		return photoID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

}
