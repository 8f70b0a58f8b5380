package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hd.adapter.PostAdpater;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPostPictureList;
import com.hd.utils.HandlerWrapper;

import java.util.HashMap;

import milayihe.utils.StringUtils;

// 我的帖子
public class UserMyTieziFragment extends BaseRefreshListViewFragment<RspCommonPostList>{

	/**
	 * Message what == -1 deletes a comment: the post is matched by the "postid" string in the data
	 * bundle and the comment by the id of the CommentDanmuList in obj. Any other what adds obj as
	 * a new comment.
	 */
	Handler updateMsgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			// 删除评论
			if(msg.what == -1){
				for(int i = 0; i < getDataList().size(); i++){
					if(getDataList().get(i).getUserPost().getUserPostId().equals(msg.getData().getString("postid"))){
						for(int j = 0; j < getDataList().get(i).getPicturesList().size(); j++){
							
							// Only the first comment with the id is removed from each picture, but
							// every picture of the post is searched.
							for(int k = 0; k < getDataList().get(i).getPicturesList().get(j).getCommentsList().size(); k++){
								if(getDataList().get(i).getPicturesList().get(j).getCommentsList().get(k).getCommentId().equals(((CommentDanmuList)msg.obj).getCommentId())){
									getDataList().get(i).getPicturesList().get(j).getCommentsList().remove(k);
									break;
								}
							
							}
						}
						
						getDataList().get(i).setCommentsCount(getDataList().get(i).getCommentsCount() - 1);
						
						// Only the first post with the matching id is updated, then the search
						// stops.
						getAdapter().notifyDataSetChanged();
						break;
					}
				}
				return;
			}
			
			// 添加评论
			CommentDanmuList data = (CommentDanmuList)msg.obj;
			// arg1 is the post's list position and arg2 its picture index. The post switches to
			// that picture, and the new comment goes first in its list.
			getDataList().get(msg.arg1).setCurrentImageIndex(msg.arg2);
			getDataList().get(msg.arg1).getPicturesList().get(msg.arg2).getCommentsList().add(0, data);
			getDataList().get(msg.arg1).setCommentsCount(getDataList().get(msg.arg1).getCommentsCount() + 1);
			getAdapter().notifyDataSetChanged();
			
		}
	};
	
	
	
	Handler delTieziHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String postId = String.valueOf(msg.obj);
			int delPosition = -1;
			for(int i = 0; i < getDataList().size(); i++){
				RspCommonPostList t = getDataList().get(i);
				
				if(t.getUserPost().getUserPostId().equals(postId)){
					delPosition = i;
					break;
				}
			}
			
			if(delPosition < 0){
				return;
			}
			getDataList().remove(delPosition);
			getAdapter().notifyDataSetChanged();
		}
	};
	
	@Override
	public int getIndentify() {		
		return 800059;
	}

	@Override
	public boolean isNeedTimeView() {
		return true;
	}


	@Override
	public MyBaseAdapter<RspCommonPostList> createAdapter() {
		return new PostAdpater(getDataList(), getActivity(), true);
	}

	@Override
	public void scrollStateIdle() {
		
	}

	@Override
	public void scrollStateTouchScroll() {
		
	}

	@Override
	public RspCommonPostList createT() {
		return null;
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void init() {
		HandlerWrapper.set_deleteTiZi(delTieziHandler);
		Bundle b = getArguments();		
		
		if(b != null){
			String userId = b.getString("userId");
			// Only a non-empty userId in the arguments sets the request parameter and turns off
			// the default request; otherwise both stay as the base class has them.
			if(!StringUtils.isEmpty(userId)){
				setDefauleRequest(false);
				HashMap<String, Object> param = new HashMap<String, Object>();		
				param.put("userId", userId);	
				setParam(param);	
			}
		}
			
		HandlerWrapper.set_updateCommentListCommom(updateMsgHandler);
	}

	@Override
	public void initTitle() {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	
	@Override
	public void onScoll(int position) {
		
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		
	}

	@Override
	public void refreshData() {
		
	}

	@Override
	public void onStart() {
		// Registered again on every start, so this fragment's handler is the one set whenever the
		// fragment becomes visible.
		HandlerWrapper.set_updateCommentListCommom(updateMsgHandler);
		super.onStart();
	}
}
