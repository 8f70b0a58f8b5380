/*
 * Shows one common-question entry. The constructor inflates commonuestion_tem and finds three text
 * views, and loadPostData then fills the number, question and answer from an RspCommonQuestion.
 * loadPostData needs the views the constructor finds.
 */
package com.hd.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.net.response.RspCommonQuestion;

public class CommonQuestionItem extends RelativeLayout {

	private Context mContext;
	
	
    private TextView question_count;
    private TextView question_ask;
    private TextView question_answer;
    
	private RspCommonQuestion datas;

	public CommonQuestionItem(Context context) {
		super(context);
		mContext = context;

		LayoutInflater.from(mContext).inflate(R.layout.commonuestion_tem, this);

		initView();
	}
	private void initView() {
		
		  question_count = (TextView)findViewById(R.id.question_count);
		  question_ask = (TextView)findViewById(R.id.question_ask);
		  question_answer = (TextView)findViewById(R.id.question_answer);
		  
	}

	public void loadPostData(RspCommonQuestion data,int p) {
		datas = data;
		// The number is 1-based from the 0-based position: p 0 shows 问题1:.
		question_count.setText("问题"+(p+1)+":");
		question_ask.setText(data.getQuestion());
		question_answer.setText(data.getAnswer());
		
	}

}
