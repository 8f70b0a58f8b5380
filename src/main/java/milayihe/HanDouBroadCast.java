/*
 * Constants for one in-app broadcast: a single action string, two extra keys, and event names that
 * go under the Indentify extra to say which event an intent carries. Each event name's value
 * equals its own field name, so the names stay distinct as long as the field names do.
 */
package milayihe;

/**
 * The in-app broadcast: its action, its extra keys and the event ids carried in Indentify.
 */
public final class HanDouBroadCast {

    /**
     * All events below share this one action string; only the Indentify extra tells them apart.
     */
    public static final String Action = "cn.raltetia.kidol.HANDOU_BROADCAST";
    /**
     * Extra key whose value is one of the event names below; the share test reads ActionSharePost
     * from it.
     */
    public static final String Indentify = "indentify";
    /**
     * Extra key for the event's payload; for ActionSharePost the share test finds the shared
     * article's click URL here.
     */
    public static final String Data = "data";

    /**
     * Event names in alphabetical order, each equal to its own field name; a new one needs a value
     * no other constant uses, or two events would look the same under Indentify.
     */
    public static final String ActionAddFans = "ActionAddFans";
    public static final String ActionAddFollow = "ActionAddFollow";
    public static final String ActionAddPrestige = "ActionAddPrestige";
    public static final String ActionAddScore = "ActionAddScore";
    public static final String ActionAlbumSelect = "ActionAlbumSelect";
    public static final String ActionChangeBackGround = "ActionChangeBackGround";
    public static final String ActionChangeDiverIntoTitleBarState = "ActionChangeDiverIntoTitleBarState";
    public static final String ActionChangeFansIntoFootViewState = "ActionChangeFansIntoFootViewState";
    public static final String ActionChangeFansTitleBarState = "ActionChangeFansTitleBarState";
    public static final String ActionChangeIcon = "ActionChangeIcon";
    public static final String ActionChangeNickName = "ActionChangeNickName";
    public static final String ActionChangeTitle = "ActionChangeTitle";
    public static final String ActionClearActivities = "ActionClearActivities";
    public static final String ActionClearComment = "ActionClearComment";
    public static final String ActionClearLove = "ActionClearLove";
    public static final String ActionClearNotice = "ActionClearNotice";
    public static final String ActionCloseDiverDetail = "ActionCloseDiverDetail";
    public static final String ActionDelFans = "ActionDelFans";
    public static final String ActionDelFollow = "ActionDelFollow";
    public static final String ActionDelTitle = "ActionDelTitle";
    public static final String ActionExitFansGroup = "ActionExitFansGroup";
    public static final String ActionJoinFansGroup = "ActionJoinFansGroup";
    public static final String ActionOpenScoreStore = "ActionOpenScoreStore";
    public static final String ActionPostAddComment = "ActionPostAddComment";
    public static final String ActionPostAddPicture = "ActionPostAddPicture";
    public static final String ActionPostAllCommentCount = "ActionPostAllCommentCount";
    public static final String ActionPostDelComment = "ActionPostDelComment";
    public static final String ActionPostStartCamera = "ActionPostStartCamera";
    public static final String ActionPushActivities = "ActionPushActivities";
    public static final String ActionPushAnswer = "ActionPushAnswer";
    public static final String ActionPushComment = "ActionPushComment";
    public static final String ActionPushLove = "ActionPushLove";
    public static final String ActionPushNotice = "ActionPushNotice";
    public static final String ActionSendFailedQuestionSuccess = "ActionSendFailedQuestionSuccess";
    public static final String ActionSendPostSuccess = "ActionSendPostSuccess";
    /**
     * Sent with the shared link in Data once a share completes, as the news share test checks.
     */
    public static final String ActionSharePost = "ActionSharePost";
    public static final String ActionStartSendPost = "ActionStartSendPost";
    public static final String ActionUserPrestige = "ActionUserPrestige";
    public static final String ActionUserScore = "ActionUserScore";
    public static final String ActionViewGoTop = "ActionViewGoTop";
    public static final String ActionVipSortItemTouch = "ActionVipSortItemTouch";
}
