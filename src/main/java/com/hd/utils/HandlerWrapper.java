/*
 * Acts as a static registry of Android Handlers through which screens post updates to one another.
 * Each slot starts null, is filled through its setter and read through its getter; a new set
 * replaces the old reference, which stays held until replaced or set to null. _updateAddComment is
 * the one method with logic: it builds a comment item on a new thread and posts it to the two
 * common comment handlers, skipping any that are not registered.
 */
package com.hd.utils;

import android.os.Handler;
import android.os.Message;

import com.hd.net.response.CommentDanmuList;
import com.hd.widget.nailmap.NailMapEntity;

public class HandlerWrapper {

	// 个人中心-我的-登录注册状态变化
	private static Handler _slidingMenuRightRegeistState;

	/**
	 * Null until a screen registers it, so a caller must check before sending.
	 */
	public static Handler get_slidingMenuRightRegeistState() {
		return _slidingMenuRightRegeistState;
	}

	public static void set_slidingMenuRightRegeistState(
			Handler _slidingMenuRightRegeistState) {
		// Replaces any handler registered before; passing null clears the slot.
		HandlerWrapper._slidingMenuRightRegeistState = _slidingMenuRightRegeistState;
	}

	// 个人中心-我的-末尾添加 墙签名
	private static Handler _addSign;

	public static Handler get_addSign() {
		return _addSign;
	}

	public static void set_addSign(Handler _addSign) {
		HandlerWrapper._addSign = _addSign;
	}

	// 个人中心-删除我的提子
	private static Handler _deleteTiZi;

	public static Handler get_deleteTiZi() {
		return _deleteTiZi;
	}

	public static void set_deleteTiZi(Handler _deleteTiZi) {
		HandlerWrapper._deleteTiZi = _deleteTiZi;
	}

	// 专题-首页新评论更新
	public static void _updateAddComment(final NailMapEntity data) {

		// Builds the item off the main thread with the current user's portrait and name from
		// LoginConstants; a TEXT comment carries its content, any other view type carries the
		// voice duration and audio path instead.
		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				CommentDanmuList tp1 = new CommentDanmuList();
				tp1.setHeadPortrait(LoginConstants.getUserHeaderPortrait());
				tp1.setUserName(LoginConstants.getUserName());
				if (data.getViewType() == NailMapEntity.CommentType.TEXT) {
					tp1.setCommentContent(data.getContent());
				} else {
					tp1.setVoiceTime(data.getDuration());
					tp1.setCommentVoice(data.getAudioPath());
				}
				// What 0 is the only code sent here, so receiving handlers see every new comment
				// as what 0 with a CommentDanmuList in obj.
				Message msg = new Message();
				msg.obj = tp1;
				msg.what = 0;
				if (_updateLookAllCommentCommom != null) {
					// Message.obtain(msg) sends a copy, because a Message already queued on one
					// Handler cannot be sent again; the original goes to the second handler.
					_updateLookAllCommentCommom.sendMessage(Message.obtain(msg));
				}
				if (_updateCommentListCommom != null) {
					_updateCommentListCommom.sendMessage(msg);
				}
			}

		});
		t.start();
	}

	// 专题-全部评论页面
	private static Handler _updateLookAllCommentCommom;

	public static Handler get_updateLookAllCommentCommom() {
		return _updateLookAllCommentCommom;
	}

	public static void set_updateLookAllCommentCommom(
			Handler _updateLookAllCommentCommom) {
		HandlerWrapper._updateLookAllCommentCommom = _updateLookAllCommentCommom;
	}

	// 专题-全部评论页面
	private static Handler _updateLookAllCommentZhuanTi;

	public static Handler get_updateLookAllCommentZhuanTi() {
		return _updateLookAllCommentZhuanTi;
	}

	public static void set_updateLookAllCommentZhuanTi(
			Handler _updateLookAllCommentZhuanTi) {
		HandlerWrapper._updateLookAllCommentZhuanTi = _updateLookAllCommentZhuanTi;
	}

	// 专题-专题提子墙界面新评论更新
	private static Handler _updateCommentListZhuanTi;

	public static Handler get_updateCommentListZhuanTi() {
		return _updateCommentListZhuanTi;
	}

	public static void set_updateCommentListZhuanTi(
			Handler _updateCommentListZhuanTi) {
		HandlerWrapper._updateCommentListZhuanTi = _updateCommentListZhuanTi;
	}

	// 专题-专题提子墙界面新评论更新
	private static Handler _updateCommentListCommom;

	public static Handler get_updateCommentListCommom() {
		return _updateCommentListCommom;
	}

	public static void set_updateCommentListCommom(
			Handler _updateCommentListCommom) {
		HandlerWrapper._updateCommentListCommom = _updateCommentListCommom;
	}

	// 粉丝团界面标题设置(粉丝团列表)
	private static Handler _fensituanChild_FenSi_TitleHandler;

	public static Handler get_fensituanChild_FenSi_TitleHandler() {
		return _fensituanChild_FenSi_TitleHandler;
	}

	public static void set_fensituanChild_FenSi_TitleHandler(
			Handler _fensituanChild_FenSi_TitleHandler) {
		HandlerWrapper._fensituanChild_FenSi_TitleHandler = _fensituanChild_FenSi_TitleHandler;
	}

	// 粉丝团界面标题设置(官方消息列表)
	private static Handler _fensituanChild_Guanfang_TitleHandler;

	public static Handler get_fensituanChild_Guanfang_TitleHandler() {
		return _fensituanChild_Guanfang_TitleHandler;
	}

	public static void set_fensituanChild_Guanfang_TitleHandler(
			Handler _fensituanChild_Guanfang_TitleHandler) {
		HandlerWrapper._fensituanChild_Guanfang_TitleHandler = _fensituanChild_Guanfang_TitleHandler;
	}

	// 个人中心，选择图片
	private static Handler _selectPhotoHandler;

	public static Handler get_selectPhotoHandler() {
		return _selectPhotoHandler;
	}

	public static void set_selectPhotoHandler(Handler _selectPhotoHandler) {
		HandlerWrapper._selectPhotoHandler = _selectPhotoHandler;
	}

	// 分享返回结果处理
	private static Handler _shareHandler;

	/**
	 * Holds one handler for share results, so a second screen setting it displaces the first.
	 */
	public static void setshareHandler(Handler shareHandler) {
		_shareHandler = shareHandler;
	}

	public static Handler getshareHandler() {
		return _shareHandler;
	}

	// 个人中心加评论成功更新
	private static Handler _addCommentSuccessHandler;

	public static Handler getAddCommentSuccessHandler() {
		return _addCommentSuccessHandler;
	}

	public static void setAddCommentSuccessHandler(
			Handler _addCommentSuccessHandler) {
		HandlerWrapper._addCommentSuccessHandler = _addCommentSuccessHandler;
	}

	// 更新粉丝ui
	private static Handler _updateFenSiTuanUIHandler;

	public static Handler getUpdateFenSiTuanUIHandler() {
		return _updateFenSiTuanUIHandler;
	}

	public static void setUpdateFenSiTuanUIHandler(
			Handler _updateFenSiTuanUIHandler) {
		HandlerWrapper._updateFenSiTuanUIHandler = _updateFenSiTuanUIHandler;
	}

	// 粉丝团界面标题设置
	private static Handler _fensituanTitleHandler;

	public static Handler getFensituanTitleHandler() {
		return _fensituanTitleHandler;
	}

	public static void setFensituanTitleHandler(Handler _fensituanTitleHandler) {
		HandlerWrapper._fensituanTitleHandler = _fensituanTitleHandler;
	}

	// qq微博授权操作handler
	private static Handler _qqweiboAuthHandler;

	public static void setQQWeiboAuthHandler(Handler _qqweiboAuthHandler) {
		HandlerWrapper._qqweiboAuthHandler = _qqweiboAuthHandler;
	}

	public static Handler getQQWeiboAuthHandler() {
		return _qqweiboAuthHandler;
	}

	// qq登陆
	private static Handler _qqWxHandler;

	public static Handler get_qqWxHandler() {
		return _qqWxHandler;
	}

	public static void set_qqWxHandler(Handler _qqWxHandler) {
		HandlerWrapper._qqWxHandler = _qqWxHandler;
	}

	// 个人中心
	private static Handler _userCenterHandler;

	public static void set_userCenterHandler(Handler _handler) {
		_userCenterHandler = _handler;
	}

	public static Handler get_userCenterHandler() {
		return _userCenterHandler;
	}

	/**
	 * A second user-center slot, separate from _userCenterHandler, so both can be registered at
	 * the same time.
	 */
	private static Handler _userCenterOtherHandler;

	public static Handler get_userCenterOtherHandler() {
		return _userCenterOtherHandler;
	}

	public static void set_userCenterOtherHandler(
			Handler _userCenterOtherHandler) {
		HandlerWrapper._userCenterOtherHandler = _userCenterOtherHandler;
	}

}
