/*
 * A paged list of posts fetched with request id 800062 and shown with time views. A handler keeps
 * the loaded list in step with comment changes. The handler is stored in HandlerWrapper in init
 * and again on every onStart. For each message it either removes a deleted comment or inserts a
 * new one, then adjusts that post's comment count and redraws the list.
 */
package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.hd.adapter.PostAdpater;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspCommonPostList;
import com.hd.utils.HandlerWrapper;

public class UserMyLoveFragment extends BaseRefreshListViewFragment<RspCommonPostList> {

	@Override
	public int getIndentify() {
		return 800062;
	}

	@Override
	public void refreshData() {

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
		HandlerWrapper.set_updateCommentListCommom(updateMsgHandler);
	}

	@Override
	public void onStart() {
		// Set before the base onStart, so HandlerWrapper points at this handler each time the
		// fragment starts.
		HandlerWrapper.set_updateCommentListCommom(updateMsgHandler);
		super.onStart();
	}

	Handler updateMsgHandler = new Handler() {

		public void handleMessage(Message msg) {
			// what -1 finds the post whose id equals the "postid" extra and removes the comment
			// matching msg.obj's id from each of its pictures. The inner break ends the search
			// within one picture only. It then lowers the count by one and stops.
			if (msg.what == -1) {
				// 这个说明是删除
				for (int i = 0; i < getDataList().size(); i++) {
					if (getDataList().get(i).getUserPost().getUserPostId()
							.equals(msg.getData().getString("postid"))) {
						for(int j = 0 ; j<getDataList().get(i).getPicturesList().size() ; j++){
							for(int k = 0 ; k <getDataList().get(i).getPicturesList().get(j).getCommentsList().size() ; k++){
								if(getDataList().get(i).getPicturesList().get(j).getCommentsList().get(k).getCommentId().equals(
										((CommentDanmuList) msg.obj).getCommentId())){
									getDataList().get(i).getPicturesList().get(j).getCommentsList()
											.remove(k);
									break;
								}
							}
						}
						getDataList().get(i).setCommentsCount(getDataList().get(i).getCommentsCount()-1);
						getAdapter().notifyDataSetChanged();
						break;
					}
				}
			} else {
				// For any other what, arg1 is the post index and arg2 the picture index. For
				// example, arg1 2 and arg2 0 put the comment at the front of post 2's first
				// picture and make that picture current.
				CommentDanmuList data = (CommentDanmuList) msg.obj;
				getDataList().get(msg.arg1).setCurrentImageIndex(msg.arg2);
				getDataList().get(msg.arg1).getPicturesList().get(msg.arg2)
						.getCommentsList().add(0, data);
				getDataList().get(msg.arg1).setCommentsCount(getDataList().get(msg.arg1).getCommentsCount()+1);
				getAdapter().notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onScoll(int position) {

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
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

}
