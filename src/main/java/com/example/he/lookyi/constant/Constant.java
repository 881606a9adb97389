/*
 * Gathers the app's shared constants: string tags that senders and receivers compare to recognise
 * refresh and callback actions, server and video host addresses, intent extra keys, chat type and
 * request codes, and the SQLite file name. Nearly all members are compile-time final values. The
 * two directory paths are the exception: they are plain static fields, computed once when the
 * class first loads.
 */
package com.example.he.lookyi.constant;

import com.hyphenate.easeui.utils.FileUtil;

public class Constant {
    /**
     * These small tokens are compared by text; code that checks for them must use these constants
     * rather than retyping the strings.
     */
    public static final String TWO = "two";
    public static final String THREE = "three";
    public static final String ONE = "one";
    public static final String GET = "get";
    /**
     * Tag values must stay distinct wherever a receiver tells them apart; for example
     * UPDATE_COMMENT ("update_comment") and UPDATECOMMENT ("updatecomment") differ only by one
     * underscore.
     */
    public static final String SEND = "send";
    public static final String COMPLETE = "complete";
    public static final String RELOADCONVERSATION = "reloadconversation";
    public static final String SAVE_FILE = "savefile";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    // username of chat room
    public static final String CHAT_ROOM = "item_chatroom";
    // username of chat robot
    public static final String CHAT_ROBOT = "item_robots";
    /**
     * Not final and evaluated once at class load from FileUtil.getPath(), so it does not follow
     * later path changes and any code can reassign it; the trailing slash lets a file name be
     * appended directly.
     */
    public static String MyAvatarDir = FileUtil.getPath() + "/";
    /**
     * Same rule as MyAvatarDir, with a video subfolder; the value ends in a slash so a file name
     * can follow it.
     */
    public static String MyVideoDir = FileUtil.getPath() + "/video/";
    /**
     * 公司主机
     */
    public static final String COMPANY_HOST = "http://www.app-host.example";
    /**
     * These item_ names are used as fixed usernames, so they must not collide with names that real
     * users can have.
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String SPAN_LINK_COLOR = "#75D0B5";
    public static final String LookCONVERSATIONCALLBACK = "Lookconversationcallback";
    public static final String EASECONVERSATIONCALLBACK = "easeconversationcallback";
    /**
     * Receivers match the exact text "converstation", so any code that compares against it should
     * use this constant.
     */
    public static final String CONVERSATION = "converstation";
    public static final String PROGRASSBARLISTENER = "prograssbarlistener";
    public static final String MYCOMMENTPROGRASSBARLISTENER = "mycommentlistener";
    /*主机*/
    public static final String HOST = "http://203.0.113.10:8080";
    /**
     * //刷新侧拉列表
     */
    public static final String SLIDINGLIST = "slidinglist";
    /**
     * 刷新频道列表
     */
    public static final String REFRESHLIST = "refreshlist";
    /**
     * 刷新管理列表
     */
    public static final String REFRESHMANAGER = "refreshmanager";
    /**
     * 刷新侧拉聊天列表
     */
    public static final String REFRESHSLIDINGLIST = "refreshslidinglist";
    public static final String RELOADARTFRIENDCIRCLE = "reloadfriendcircle";
    public static final String RELOADMYCIRCLE = "reloadmyfriendcircle";
    /**
     * 关闭当前Activity
     */
    public static final String FINSHACTIVITY = "finishactivity";
    /**
     * 刷新侧拉列表粉丝
     */
    public static final String UPDATEMEMBERART = "updatememberart";
    public static final String UPDATEMEMBER = "updatemember";
    /**
     * 刷新关注
     */
    public static final String UPDATEATTENTION = "updateattention";
    /**
     * 刷新关注
     */
    public static final String UPDATERel = "updaterel";
    //刷新会话标示
    public static final String UPDATEConversation = "UPDATEConversation";
    public static final String LIKEANDREPLY = "likeandreply";
    /**
     * 刷新系统消息
     */
    public static final String UPDATESYSTEMMSG = "updatesystemmsg";
    /**
     * 刷新评论
     */
    public static final String UPDATECOMMENT = "updatecomment";
    //获取好友列表
    public static final String GETCONTRACTS = "getcontracts";
    /**
     * // APP ID 微信
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    //刷新评论和话
    public static final String UPDATE_COMMENT = "update_comment";
    public static final String UPDATE_EM = "update_em";
    public static final String SYSTEMMESSAGE = "systemmessage";
    /**
     * 刷新全局work
     */
    public static final String REFRESH_WORK = "REFRESH_WORK";
    /**
     * 视频主机
     */
    public static final String VIDEO_HOST = "http://video.app-host.example/";

    // chat type
    public static final int CHATTYPE_SINGLE = 1;
    /**
     * The chat types are 1, 2 and 3 and must stay distinct for code that switches on them.
     */
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
    /**
     * Intent extra keys: the sending screen and the receiving screen must use the same constant,
     * or the receiver reads nothing.
     */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    // user id be chat with
    public static final String EXTRA_USER_ID = "userId";
    public static final int MAX_IMAGE_SIZE = 9;
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    public static final String EXTRA_IMAGE_LIST = "image_list";
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
    public static final String EXTRA_BUCKET_NAME = "buck_name";



    /**
     * BOARD_ tags are compared by text like the refresh tags above.
     */
    public static final String BOARD_EaseHead = "board_ease_head";
    public static final String BOARD_SLIDING = "board_sliding";
    public static final String BOARD_OUT_SLIDING = "board_out_sliding";
    public static final String BOARD_OUT = "board_out";
    public static final String BOARD_HEADICON = "board_headicon";
    public static final String BOARD_USER = "board_user";
    /*
    * 上传头像回调
	 */
    // request code of upload alter
    public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;
    /**
     * Request codes 1, 2 and 3 must stay unique among those used by one screen so returned results
     * can be told apart.
     */
    public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 2;
    public static final int REQUESTCODE_UPLOADAVATAR_CROP = 3;
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    /**
     * PushDB opens this file name; changing it makes the app create a new empty database and leave
     * the old file's data unread.
     */
    public static final String DBNAME = "pushmessage.db";
}
