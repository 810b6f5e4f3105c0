/*
 * Conversation kinds with integer codes that ChatWindowLoadingData3 compares against
 * ChatWindowData.getConversationType().
 */
package com.syrotro.technologytemplate.message.conversation;

public enum ConversationType {
    personToPerson(1), tempGroup(2), group(3);
    int code;

    ConversationType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
