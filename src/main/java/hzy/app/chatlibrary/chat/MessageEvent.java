/*
 * Event object holding a new-message list, a delete flag and an alias, each set independently.
 */
package hzy.app.chatlibrary.chat;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 消息事件：收到的新消息、会话被删除、会话备注名修改；空事件用于刷新未读数
 */
public class MessageEvent {
    private List<EMMessage> messageList = new ArrayList<>();
    /**
     * This is false unless set, so a default event reads as not a deletion.
     */
    private boolean isDelete;
    private String nameAlias;

    public List<EMMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<EMMessage> messageList) {
        // A null argument is replaced by an empty list, so getMessageList never returns null.
        this.messageList = messageList == null ? new ArrayList<EMMessage>() : messageList;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getNameAlias() {
        return nameAlias;
    }

    public void setNameAlias(String nameAlias) {
        this.nameAlias = nameAlias;
    }
}
