/*
 * Search screen for users and fan groups. On start it loads a page of users with request 206001
 * into the user list; the first tap on the search bar's action area clears that list and reveals
 * tabs for switching between users and fan groups. A keyword sent from the input panel is stored
 * and sent with request 206002, whose reply fills both lists. onSuccess only refills the lists and
 * posts a message, and uiHandler then refreshes the adapters and visibility. Tapping a user opens
 * that user's page, and tapping a fan group opens a group screen chosen by its column type.
 */
package cn.caltevan.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevan.fansgroups.FansGroupStartsActivity;
import cn.caltevan.fansgroups.FansGroupVarietyActivity;
import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonIndentify;

import com.hd.net.response.RspFans;
import com.hd.net.response.RspFansGroup;
import com.hd.net.response.RspSearchRaw;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.ui.UserCenterOthersActivity;
import com.hd.utils.LoginConstants;
import com.hd.widget.SendCommentControls;
import com.hd.widget.nailmap.NailMapEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class SearchActivity extends BaseRequestActivity implements View.OnClickListener {
    private SearchTool searchTool;
    private SendCommentControls comment_lay;
    private LinearLayout tag_lay;
    private ListView fansGroupList;
    private SearchFansGroupAdapter fansGroupAda;
    private List<RspFans> recommendFansData;
    private List<RspFans> fansData;
    private List<RspFansGroup> fansGroupData;
    private ListView fansList;
    private SearchFansAdapter fansAda;
    private TextView fansGroupTag;
    private TextView fansTag;
    /**
     * Placeholder put back into the search bar when the action area is tapped after a search.
     */
    private final String tipFirst = "搜索韩豆用户昵称或粉丝团名称";
    /**
     * True while the user tab is selected; uiHandler reads it after a search so new results appear
     * in the tab the viewer picked.
     */
    private boolean isFnasTag = true;
    private View empty_position;
    private RspSearchRaw rawDatas;

    AdapterView.OnItemClickListener recommendfans = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RspFans fansItem = recommendFansData.get(position);
            goUserCenter(fansItem.getUserId(), fansItem.getNickName());
        }
    };

    AdapterView.OnItemClickListener fans = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RspFans fansItem = fansData.get(position);
            goUserCenter(fansItem.getUserId(), fansItem.getNickName());
        }
    };

    /**
     * Passes the user id and nickname as the "userId" and "userName" extras of the profile screen.
     */
    private void goUserCenter(String userId, String username) {
        Intent intent = new Intent(this, UserCenterOthersActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", username);
        startActivity(intent);
    }

    AdapterView.OnItemClickListener fansgroup = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            jumpView(position);
        }
    };

    /**
     * Copies the group's ids and name into an RspSubscribeCategory with isFan set to 1 and hands
     * it to intoView.
     */
    private void jumpView(int position) {
        RspFansGroup datas = fansGroupData.get(position);
        RspSubscribeCategory subscribeCategory = new RspSubscribeCategory();
        subscribeCategory.setCategoryRelationId(datas.getCategoryRelationId());
        subscribeCategory.setColumnTypeId(datas.getColumnTypeId());
        subscribeCategory.setCategoryName(datas.getCategoryName());
        subscribeCategory.setIsFan(1);
        subscribeCategory.setCategoryId(datas.getCategoryId());
        subscribeCategory.setColumnTypeId(datas.getColumnTypeId());
        intoView(subscribeCategory);
    }

    /**
     * The screen is picked from the index of the group's column type id in columnIds; an id not in
     * the list leaves the index at 0. For example "100003" gives index 1 and opens
     * FansGroupVarietyActivity, while index 0, index 2 or an unknown id open
     * FansGroupStartsActivity.
     */
    private void intoView(RspSubscribeCategory category) {
        int id = 0;
        for (int i = 0; i < columnIds.size(); i++) {
            if (columnIds.get(i).equals(category.getColumnTypeId())) {
                id = i;
                break;
            }
        }
        Intent intent = new Intent(this, FansGroupStartsActivity.class);
        if (id == 0) {
            intent = new Intent(this, FansGroupStartsActivity.class);
        } else if (id == 1) {
            intent = new Intent(this, FansGroupVarietyActivity.class);
        } else if (id == 2) {
            intent = new Intent(this, FansGroupStartsActivity.class);
        }
        // The category travels under the CommonIndentify.ViewDataIndentify key.
        intent.putExtra(CommonIndentify.ViewDataIndentify, category);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitle() {
        setTitleBarTitle("搜索");
    }

    @Override
    public void initView() {
        setContentView(R.layout.search_activity);
        searchTool = (SearchTool) findViewById(R.id.search_tool);
        // The search bar's action area reports its clicks to this activity, which is where the
        // R.id.action_lay case in onClick comes from.
        searchTool.setLister(this);
        comment_lay = (SendCommentControls) findViewById(R.id.comment_lay);
        // In SEARCH mode the panel's send callback, acListering, is what starts a keyword search.
        comment_lay.setMode(SendCommentControls.CotentMode.SEARCH);
        comment_lay.setActionLister(acListering);
        tag_lay = (LinearLayout) findViewById(R.id.tag_lay);
        empty_position = findViewById(R.id.empty_position);
        fansGroupList = (ListView) findViewById(R.id.fansGroupList);
        fansGroupList.setOnItemClickListener(fansgroup);
        fansList = (ListView) findViewById(R.id.fansList);
        fansList.setOnItemClickListener(fans);
        fansTag = (TextView) findViewById(R.id.fansTag);
        fansTag.setOnClickListener(this);
        fansGroupTag = (TextView) findViewById(R.id.fansGroupTag);
        fansGroupTag.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // These list objects are the ones both adapters hold; onSuccess clears and refills them in
        // place rather than replacing them.
        fansData = new ArrayList<>();
        fansGroupData = new ArrayList<>();
        fansAda = new SearchFansAdapter(fansData, this);
        fansGroupAda = new SearchFansGroupAdapter(fansGroupData, this);
        fansGroupList.setAdapter(fansGroupAda);
        fansList.setAdapter(fansAda);
        // The first request carries no keyword, so the screen opens with a user list before
        // anything is typed.
        requestData(false);
    }

    /**
     * Shows the progress dialog, then sends 206002 with the keyword when isRaw is true, or 206001
     * without it.
     */
    private void requestData(boolean isRaw) {
        showLoadingProgressDialog();
        if (isRaw) {
            addRequest(206002, createRawParams());
        } else {
            addRequest(206001, createParams());
        }
    }

    /**
     * Body {"object": {"userId", "pageSize": 20}}; createRawParams builds the same body plus
     * "keyWord" with the last sent search text.
     */
    private HashMap<String, Object> createParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", LoginConstants.getUserCustomerId());
        param.put("pageSize", defaultPageSize);
        Map<String, Object> wrapper = new HashMap<String, Object>();
        wrapper.put("object", param);
        return (HashMap<String, Object>) wrapper;
    }

    private HashMap<String, Object> createRawParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", LoginConstants.getUserCustomerId());
        param.put("pageSize", defaultPageSize);
        param.put("keyWord", serarchContent);
        Map<String, Object> wrapper = new HashMap<String, Object>();
        wrapper.put("object", param);
        return (HashMap<String, Object>) wrapper;
    }

    @Override
    public void getReceiveBroadCast(Context mContext, Intent intent) {

    }

    @Override
    public void onSuccess(MResponse mResponse) {
        super.onSuccess(mResponse);

        // The identifier decides what getVolleyReponseData holds: a list of RspFans for 206001 and
        // an RspSearchRaw for 206002, and the casts rely on that pairing.
        switch (mResponse.indentify) {
            case 206001:
                fansData.clear();
                fansData.addAll((List<RspFans>) getVolleyReponseData());
                // Message 1 refreshes only the user list; message 0 refreshes both lists and the
                // tab visibility.
                uiHandler.sendEmptyMessage(1);
                break;
            case 206002:
                rawDatas = (RspSearchRaw) getVolleyReponseData();
                fansData.clear();
                fansData.addAll(rawDatas.getUserSearchList());
                fansGroupData.clear();
                fansGroupData.addAll(rawDatas.getCategorySearchList());
                uiHandler.sendEmptyMessage(0);
                break;
        }
    }

    /**
     * Set when a keyword is sent, so the next tap on the action area puts the placeholder text
     * back.
     */
    private boolean isFirstSearchClick = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fansTag:
                // Each tab handler swaps the highlight styles and which list is visible; isFnasTag
                // records the choice for later results.
                isFnasTag = true;
                fansTag.setBackgroundResource(R.drawable.corners_10_51bf87);
                fansTag.setTextColor(getResources().getColor(R.color.white));
                fansGroupTag.setBackgroundResource(R.drawable.corners_10_white);
                fansGroupTag.setTextColor(getResources().getColor(R.color.post_back));

                fansList.setVisibility(View.VISIBLE);
                fansGroupList.setVisibility(View.GONE);
                break;
            case R.id.fansGroupTag:
                isFnasTag = false;
                fansGroupTag.setBackgroundResource(R.drawable.corners_10_51bf87);
                fansGroupTag.setTextColor(getResources().getColor(R.color.white));
                fansTag.setBackgroundResource(R.drawable.corners_10_white);
                fansTag.setTextColor(getResources().getColor(R.color.post_back));

                fansGroupList.setVisibility(View.VISIBLE);
                fansList.setVisibility(View.GONE);
                break;
            case R.id.action_lay:
                // The first tap on the action area reveals the tabs and empties the user list, so
                // the start-up users are gone before any search results arrive.
                if (isFirstSearch) {
                    tag_lay.setVisibility(View.VISIBLE);
                    isFirstSearch = false;
                    fansList.setVisibility(View.GONE);
                    fansData.clear();
                    fansAda.changeData(fansData);
                }

                if (isFirstSearchClick) {
                    isFirstSearchClick = false;
                    // changeState also swaps the bar's left and right icons, so this call undoes
                    // the swap made by the changeState in actionSend.
                    searchTool.changeState(tipFirst);
                }

                // Each tap toggles the input panel: opening shows empty_position, resets the input
                // and sets its hint; closing hides both and the keyboard.
                if (comment_lay.getVisibility() == View.GONE) {
                    empty_position.setVisibility(View.VISIBLE);
                    comment_lay.setVisibility(View.VISIBLE);
                    comment_lay.repareInputText();
                    comment_lay.setInputHind("输入搜索内容");
                } else {
                    empty_position.setVisibility(View.GONE);
                    comment_lay.setVisibility(View.GONE);
                    hideInput(comment_lay.getEt_sendmessage());
                }
                break;
        }
    }

    private final int defaultPageSize = 20;

    SendCommentControls.ActionListering acListering = new SendCommentControls.ActionListering() {

        @Override
        public void actionSend(NailMapEntity content) {
            // Only non-empty text starts a search; non-text content just shows its audio file name
            // in a toast.
            if (content.getViewType() == NailMapEntity.CommentType.TEXT) {
                String text = content.getContent();
                if (!text.isEmpty()) {
                    isFirstSearchClick = true;
                    // The keyword is stored before requestData so that createRawParams sends it.
                    serarchContent = content.getContent();
                    searchTool.changeState(content.getContent());
                    empty_position.setVisibility(View.GONE);
                    comment_lay.setVisibility(View.GONE);
                    hideInput(comment_lay.getEt_sendmessage());
                    requestData(true);
                }
            } else {
                ToastUtils.showShort(content.getAudioFileName());
            }
        }
    };
    /**
     * Column type ids in the order intoView maps to screens, at indexes 0, 1 and 2.
     */
    List<String> columnIds = new ArrayList<String>() {
        {
            add("100001");
            add("100003");
            add("100004");
        }
    };
    /**
     * Built with the activity, so it handles messages on that thread's looper; onSuccess posts
     * here instead of touching views itself.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                fansGroupAda.changeData(fansGroupData);
                fansAda.changeData(fansData);
                if (isFnasTag) {
                    fansGroupList.setVisibility(View.GONE);
                    fansList.setVisibility(View.VISIBLE);
                } else {
                    fansList.setVisibility(View.GONE);
                    fansGroupList.setVisibility(View.VISIBLE);
                }
                // Both lists go back to the top so a new search is not shown at the old scroll
                // offset.
                fansList.smoothScrollToPosition(0);
                fansGroupList.smoothScrollToPosition(0);
            }
            if (msg.what == 1) {
                fansList.setVisibility(View.VISIBLE);
                fansAda.changeData(fansData);
            }
        }
    };
    /**
     * Last text sent from the input panel; starts empty and becomes "keyWord" in 206002 bodies.
     */
    private String serarchContent = "";
    /**
     * 搜索按钮是否尚未被点击过
     */
    private boolean isFirstSearch = true;
}
