/*
 * A refreshable post list with a time view. Through HandlerWrapper it exposes a Handler that adds
 * comments to posts in the list, or removes them, and then refreshes the adapter. It also turns on
 * the base broadcast receiver and scrolls to the top when a go-top broadcast names this class.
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

import milayihe.HanDouBroadCast;

public class MainSNSFragment extends BaseRefreshListViewFragment<RspCommonPostList> {

    @Override
    public int getIndentify() {
        return 800026;
    }
    @Override
    public boolean isNeedTimeView() {
        return true;
    }

    @Override
    public MyBaseAdapter<RspCommonPostList> createAdapter() {
        return new PostAdpater(getDataList(), getActivity());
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
        setNeedBroadReceiver(true);
        // Registering in init and again in onStart makes this fragment's handler the current
        // target each time it starts.
        HandlerWrapper.set_updateCommentListCommom(updateMsgHandler);
    }

    @Override
    public void onStart() {
        HandlerWrapper.set_updateCommentListCommom(updateMsgHandler);
        super.onStart();
    }

    @Override
    public void onScoll(int postion) {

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

    // what == -1 removes a deleted comment from its post; otherwise adds a new comment
    Handler updateMsgHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A deletion message carries the post id in its Bundle under "postid" and the removed
            // CommentDanmuList in obj. Only the first post with that id is handled: the first
            // matching comment is removed from each of its pictures, and the post's count then
            // drops by one.
            if(msg.what == -1){
                for(int i = 0 ; i < getDataList().size() ; i++){
                    if(getDataList().get(i).getPost().getPostId().equals(msg.getData().getString("postid"))){
                        for(int j = 0 ; j < getDataList().get(i).getPicturesList().size() ; j++){
                            for(int k = 0 ; k < getDataList().get(i).getPicturesList().get(j).getCommentsList().size(); k++){

                                if(getDataList().get(i).getPicturesList().get(j).getCommentsList().get(k).getCommentId().equals(((CommentDanmuList)msg.obj).getCommentId())){
                                    getDataList().get(i).getPicturesList().get(j).getCommentsList().remove(k);
                                    break;
                                }
                            }
                        }
                        getDataList().get(i).setCommentsCount(getDataList().get(i).getCommentsCount()-1);
                        getAdapter().notifyDataSetChanged();
                        break;
                    }
                }
            }else{
                // For an added comment, arg1 is the post index and arg2 the picture index, so
                // arg1=2 with arg2=0 puts the comment first on the third post's first picture,
                // makes that picture current and raises the count by one.
                CommentDanmuList commentList = (CommentDanmuList)msg.obj;
                getDataList().get(msg.arg1).setCurrentImageIndex(msg.arg2);
                getDataList().get(msg.arg1).getPicturesList().get(msg.arg2).getCommentsList().add(0,commentList);
                getDataList().get(msg.arg1).setCommentsCount(getDataList().get(msg.arg1).getCommentsCount()+1);
                getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {
        // The base handling runs first, before the go-top check.
        super.getReceiveBroadCast(context, intent);
        String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
        if (HanDouBroadCast.ActionViewGoTop.equals(indentify)) {
            String data = intent.getStringExtra(HanDouBroadCast.Data);
            // Data must equal this class name, so a single go-top broadcast scrolls only the list
            // it names.
            if (data.equals(getClass().getName())) {
                getmListView().getRefreshableView().setSelection(0);
            }
        }
    }
}
