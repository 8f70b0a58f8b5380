// Stand-in for the Umeng feedback agent: no feedback service or screen here, so sync and start do nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
    }
}
