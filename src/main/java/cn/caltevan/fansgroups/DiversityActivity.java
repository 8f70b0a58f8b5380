/*
 * Lists diversity periods grouped by year in an expandable list, with pull-to-refresh turned off.
 * initData reads the category from the intent and sends request 204009 behind a loading dialog.
 * onSuccess swaps the returned list into the adapter and stamps each nested period with the
 * category id. A leftward fling, over the activity or over the list, closes the screen with the
 * same slide transition as the back key.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonIndentify;

import com.andexert.expandablelayout.library.PullToRefreshExpandableLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hd.net.response.RspDiversity;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.utils.LoginConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.framework.core.MResponse;

/**
 * 多样性
 *
 */
public class DiversityActivity extends BaseRequestActivity {
    private PullToRefreshExpandableLayout membersListView;
    private List<RspDiversity> datas = new ArrayList<RspDiversity>();
    private List<RspDiversity.Diversity> Details = new ArrayList<RspDiversity.Diversity>();
    private DiversityAdapter adapter;
    private RspSubscribeCategory viewData;
    private DiverDetailAdapter detailAdapter;
    private GestureDetector mGestureDetector;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so any read of TITLE_TYPE inside the base onCreate
        // already sees 0.
        TITLE_TYPE = 0;
        super.onCreate(savedInstanceState);
        mGestureDetector = new GestureDetector(this, new MyOnGestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity-level touches and list touches (see listOnTouch) feed the same detector, so a
        // fling is caught wherever it starts.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.diversity_activity);
        membersListView = (PullToRefreshExpandableLayout) findViewById(R.id.membersListView);
        membersListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The gesture callbacks never report a touch as handled, so the detector returns false
        // here and the list still scrolls normally.
        membersListView.getRefreshableView().setOnTouchListener(listOnTouch);
    }

    View.OnTouchListener listOnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mGestureDetector.onTouchEvent(event);
        }
    };

    @Override
    public void initData() {
        // The intent must carry extras with an RspSubscribeCategory. createParams and onSuccess
        // both dereference viewData without a null check.
        viewData = (RspSubscribeCategory) getIntent().getExtras().get(CommonIndentify.ViewDataIndentify);
        datas = new ArrayList<RspDiversity>();
        adapter = new DiversityAdapter(datas, this);
        detailAdapter = new DiverDetailAdapter(Details, this);
        membersListView.setAdapter(adapter);
        showLoadingProgressDialog();
        addRequest(204009, createParams());

    }

    /**
     * Builds the nested body {"object": {userId, categoryId, direction: 0, createDate: "",
     * localDate: ""}}, with the real fields wrapped under the single key "object".
     */
    private HashMap<String, Object> createParams() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", LoginConstants.getUserCustomerId());
        param.put("categoryId", viewData.getCategoryId());
        param.put("direction", 0);
        param.put("createDate", "");
        param.put("localDate", "");
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("object", param);
        // The cast holds because p was created as a HashMap.
        return (HashMap<String, Object>) p;
    }

    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {

    }

    @Override
    public void onSuccess(MResponse mResponse) {
        super.onSuccess(mResponse);
        // The base class's parsed response is taken as the list of year groups and replaces datas.
        datas = (List<RspDiversity>) getVolleyReponseData();
        adapter.changeData(datas);
        //给categoryId
        for (int i = 0; i < datas.size(); i++) {
            List<RspDiversity.Diversity> ds = datas.get(i).getPeriodDetails();
            for (RspDiversity.Diversity d : ds) {
                d.setCategoryId(viewData.getCategoryId());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
        // Returning true for every key consumes all key presses, not only back, so none reach the
        // default handling.
        return true;
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Example: a drag from x=500 to x=300 travels 200 px, which exceeds 180. Since
            // minVelocity is 0, any nonzero horizontal speed then closes the screen.
            if (e1.getX() - e2.getX() > verticalMinDistance
                    && Math.abs(velocityX) > minVelocity) {
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else if (e2.getX() - e1.getX() > verticalMinDistance
                    && Math.abs(velocityX) > minVelocity) {

            }
            return false;
        }

    }

    /**
     * Minimum leftward travel along x, in pixels, for a fling to close the screen.
     */
    private int verticalMinDistance = 180;

    /**
     * Zero means any fling with nonzero horizontal velocity passes the speed check.
     */
    private int minVelocity = 0;


}
