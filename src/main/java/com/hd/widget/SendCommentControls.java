/*
 * Adds two ways of sending a comment to FaceRelativeLayout. Typed text goes from the send button
 * through sendText, which checks the text, clears the field and passes on a TEXT entity. For a
 * voice note, the user holds the audio button: the touch listener starts the recorder on a new mp3
 * file, sets recording and recordStart, and schedules a stop at the time limit. Release or cancel
 * leads to finishRecording, which stops the recorder and either sends an AUDIO entity or deletes
 * the file. Recorder failures arrive on recordHandler, which clears the same state.
 */
package com.hd.widget;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.hd.widget.nailmap.NailMapEntity;
import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;

import java.io.File;

import milayihe.utils.ToastUtils;

/**
 * Bottom comment bar: text with emoji, or a held voice note, handed to the ActionListering as a
 * NailMapEntity. TEXT offers text only, BOTH text and voice (the default), SEARCH a plain search
 * field whose text, even empty, goes to the listener.
 */
public class SendCommentControls extends FaceRelativeLayout {

    public enum CotentMode {
        TEXT, BOTH, SEARCH
    }

    public interface ActionListering {
        void actionSend(NailMapEntity content);
    }

    /**
     * Caps a voice note: the automatic stop fires after this time, and the reported duration never
     * exceeds it.
     */
    private static final long MAX_RECORD_MS = 30000;

    private CotentMode mode = CotentMode.BOTH;
    private ActionListering actionLister;
    private RecMicToMp3 recorder;
    /**
     * True from a successful start until finishRecording or a reported failure; while false, move
     * and up events do nothing.
     */
    private boolean recording;
    /**
     * uptimeMillis does not jump when the wall clock changes, so the measured length stays
     * correct.
     */
    private long recordStart;

    public SendCommentControls(Context context) {
        this(context, null);
    }

    public SendCommentControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        recorder = new RecMicToMp3();
        recorder.setSampleRate(8000);
        recorder.setHandle(recordHandler);
        setAudioTouchListener(mAudioTouchListener);
        btn_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    /**
     * Always returns the bar to text input. The voice button shows only in BOTH, and the emoji
     * button hides only in SEARCH, which also relabels the send button.
     */
    public void setMode(CotentMode mode) {
        this.mode = mode;
        setVoiceMode(false);
        btn_yuyin.setVisibility(mode == CotentMode.BOTH ? View.VISIBLE : View.GONE);
        btn_face.setVisibility(mode == CotentMode.SEARCH ? View.GONE : View.VISIBLE);
        if (mode == CotentMode.SEARCH) {
            setSureText("搜索");
        }
    }

    public void setActionLister(ActionListering actionLister) {
        this.actionLister = actionLister;
    }

    public void setInputHind(String hint) {
        et_sendmessage.setHint(hint);
    }

    public void setSureText(String text) {
        ((Button) btn_send).setText(text);
    }

    /**
     * Back to the text field, focused, with the soft keyboard up.
     */
    public void repareInputText() {
        setVoiceMode(false);
        resetFaceOrKeyBoardModel();
        showKeyboard(true);
    }

    public EditText getEt_sendmessage() {
        return et_sendmessage;
    }

    public RelativeLayout getRl_input() {
        return rl_input;
    }

    public View getBtnAudio() {
        return btn_yuyin_send;
    }

    public View.OnTouchListener getmAudioTouchListener() {
        return mAudioTouchListener;
    }

    private void sendText() {
        String text = et_sendmessage.getText().toString();
        // Whitespace-only input is refused except in SEARCH; text that passes is sent untrimmed.
        if (mode != CotentMode.SEARCH && text.trim().length() == 0) {
            ToastUtils.showShort("请输入评论内容或者使用语音评论");
            return;
        }
        NailMapEntity entity = new NailMapEntity();
        entity.setViewType(NailMapEntity.CommentType.TEXT);
        entity.setContent(text);
        // The field is cleared before the listener runs, and also when no listener is set.
        et_sendmessage.setText("");
        if (actionLister != null) {
            actionLister.actionSend(entity);
        }
    }

    /** Hold to record; release to send, or release above the button to cancel. */
    private final OnTouchListener mAudioTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second press during a recording is consumed without restarting it.
                if (recording) {
                    return true;
                }
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    ToastUtils.showShort("发送语音需要sdcard支持！");
                    // Returning false leaves the gesture unconsumed, so its later move and up
                    // events do not come here.
                    return false;
                }
                File dir = new File(Environment.getExternalStorageDirectory(), "handou" + File.separator + "audio");
                dir.mkdirs();
                // The millisecond timestamp gives each recording its own file name in the shared
                // audio folder.
                recorder.setFilePath(new File(dir, System.currentTimeMillis() + "commentVoice.mp3").getPath());
                try {
                    recorder.start();
                } catch (Exception e) {
                    ToastUtils.showShort("录音失败");
                    return false;
                }
                recording = true;
                recordStart = SystemClock.uptimeMillis();
                // The timed stop only halts the recorder and leaves recording true, so lifting the
                // finger still finishes the note and sends it as 30 seconds.
                recordHandler.postDelayed(stopAtLimit, MAX_RECORD_MS);
                v.setPressed(true);
                setAudioText(v, "松开结束");
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // A negative y means the finger is above the button's top edge, where
                    // releasing cancels.
                    setAudioText(v, event.getY() < 0 ? "松开取消" : "松开结束");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (recording) {
                    finishRecording(v, event.getY() >= 0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    finishRecording(v, false);
                }
                return true;
            default:
                return false;
            }
        }
    };

    private void finishRecording(View v, boolean send) {
        recording = false;
        recorder.stop();
        recordHandler.removeCallbacks(stopAtLimit);
        v.setPressed(false);
        setAudioText(v, "按住说话");
        File file = new File(recorder.getFilePath());
        // Elapsed time is capped at MAX_RECORD_MS and truncated to whole seconds: 1900 ms gives 1;
        // 900 ms gives 0 and is refused as too short; 45000 ms gives 30.
        int seconds = (int) (Math.min(SystemClock.uptimeMillis() - recordStart, MAX_RECORD_MS) / 1000);
        if (!send) {
            file.delete();
        } else if (seconds < 1 || !file.exists()) {
            ToastUtils.showShort("录音失败,按键时间太短");
            file.delete();
        } else {
            NailMapEntity entity = new NailMapEntity();
            entity.setViewType(NailMapEntity.CommentType.AUDIO);
            entity.setAudioPath(file.getPath());
            entity.setAudioFileName(file.getName());
            entity.setDuration(seconds);
            if (actionLister != null) {
                actionLister.actionSend(entity);
            }
        }
    }

    private void setAudioText(View v, String text) {
        if (v instanceof Button) {
            ((Button) v).setText(text);
        }
    }

    /**
     * Removed whenever a recording ends, so a pending stop never cuts into a later recording.
     */
    private final Runnable stopAtLimit = new Runnable() {
        @Override
        public void run() {
            recorder.stop();
        }
    };

    /** The recorder reports 0 started, 1 stopped, -2 volume; anything else is a failure. */
    private final Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Also ignored once recording is false, so a failure reported after finishRecording
            // leaves the finished note alone.
            if (msg.what == 0 || msg.what == 1 || msg.what == -2 || !recording) {
                return;
            }
            recording = false;
            recordHandler.removeCallbacks(stopAtLimit);
            // No touched view is available here, so the reset acts on btn_yuyin_send, the view
            // getBtnAudio returns.
            btn_yuyin_send.setPressed(false);
            setAudioText(btn_yuyin_send, "按住说话");
            new File(recorder.getFilePath()).delete();
            ToastUtils.showShort("录音失败");
        }
    };
}
