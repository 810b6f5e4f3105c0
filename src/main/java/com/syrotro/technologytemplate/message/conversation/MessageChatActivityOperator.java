package com.syrotro.technologytemplate.message.conversation;

public class MessageChatActivityOperator {
}
