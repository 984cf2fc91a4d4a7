/*
 * String keys for the chat user's ID, nickname and picture values.
 */
package com.hyphenate.chatuidemo.cache;

public class SharePrefConstant {
    public final static String ChatUserId = "ChatUserId";
    public final static String ChatUserNick = "ChatUserNick";
    public final static String ChatUserPic = "ChatUserPic";
}
