/*
 * Response bean marked LIST for the bean-type annotation, carrying a single userPost of type
 * RspCommonPost_Post on top of the inherited base fields.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**帖子返回 带post*/
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class CopyOfRspCommonPost extends BaseSerializable {

	private RspCommonPost_Post userPost;

	
	

	public RspCommonPost_Post getUserPost() {
		return userPost;
	}

	public void setUserPost(RspCommonPost_Post userPost) {
		this.userPost = userPost;
	}


	
	
}
