/*
 * Holds the one post being composed and shares it with every step of post creation through a
 * lazily created singleton. Deleting a picture or resetting also deletes the picture's screenshot
 * file from disk.
 */
package cn.caltevan.sendpost;

import code.common.method.CommonMethod;

import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPostPictureList;

import java.io.File;
import java.util.List;

public class UserLocalPost {
	private static UserLocalPost localPost=null;
	public static UserLocalPost getIntanse(){
		if(localPost==null){
			synchronized (UserLocalPost.class){
				if(localPost==null)
					localPost=new UserLocalPost();
			}
		}
		return 	localPost;
	}
	
	
	private RspCommonPostList needSendPost;
	public UserLocalPost(){
		needSendPost=new RspCommonPostList();
	}
	public RspCommonPostList getPost(){
		return needSendPost;
	}
	public void setPostDescription(String t){
		needSendPost.getPost().setPostDescription(t);
	}
	public String getPostDecription(){
		return needSendPost.getPost().getPostDescription();
	}
	public List<RspCommonPostPictureList> getPictureList(){
		return needSendPost.getPicturesList();
	}
	public void addPost(RspCommonPostList post){
		this.needSendPost=post;
	}
	/**
	 * The original and screenshot paths start out the same, with an empty postId.
	 */
	public void addPic(String pic){

		RspCommonPostPictureList t=new RspCommonPostPictureList();
		t.setPictureScreenshotPath(pic);
		t.setPictureOriginalPath(pic);
		t.setPostId("");
		needSendPost.getPicturesList().add(t);
	}
	/**
	 * Removes only the first picture whose screenshot path equals pathName, then deletes that
	 * file. If nothing matches, nothing changes.
	 */
	public void delPic(String pathName){
		for(int i=0;i<getPictureSize();i++){
			if(needSendPost.getPicturesList().get(i).getPictureScreenshotPath().equals(pathName)){
				needSendPost.getPicturesList().remove(i);
				CommonMethod.deleteFiles(new File(pathName));
				break;
			}
		}
	}
	public void delPic(int po){
		// An index at or past the end is ignored.
		if(po<getPictureSize()){
			String path = needSendPost.getPicturesList().get(po).getPictureScreenshotPath();
			needSendPost.getPicturesList().remove(po);
			CommonMethod.deleteFiles(new File(path));
		}

	}
	public int getPictureSize(){
		return needSendPost.getPicturesList().size();
	}

	/**
	 * Deletes every picture's screenshot file, then starts a fresh, empty post.
	 */
	public void resumeData(){
		for(int i=0;i<getPictureSize();i++)
		{
			File file=new File(this.needSendPost.getPicturesList().get(i).getPictureScreenshotPath());
			CommonMethod.deleteFiles(file);
		}
		needSendPost=new RspCommonPostList();
	}
}
