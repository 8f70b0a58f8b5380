/*
 * Serializable bean whose only own field is the int like flag isLiked, which defaults to 0.
 */
package com.hd.net.response;

public class CopyOfRspCommonPost_Post extends BaseSerializable {
	/**帖子点赞
	 * 
	 * */
		private int isLiked;
		
		

		public int getIsLiked() {
			return isLiked;
		}

		public void setIsLiked(int isLiked) {
			this.isLiked = isLiked;
		}
	
	
}
