/*
 * Robolectric tests of the two startActivity entry points of MessageChatActivityOperator. Each
 * launch is read back as the shadow application's next started activity, and the ChatWindowData it
 * carries under INTENT_CHAT_WINDOW_DATA is checked. One test builds a person-to-person chat from a
 * name, a user id and a type code; the other builds a chat from a cached MessageInfo.
 */
package com.syrotro.technologytemplate.message.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.syrotro.technologytemplate.message.dao.msg.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageChatActivityOperatorTest {

    @Test
    public void chatWithAPersonOpensTheChatWindowWithoutTopic() {
        Application app = RuntimeEnvironment.getApplication();
        // Even with null as the second argument, the launch lands on ChatWindowActivity, and a
        // person-to-person chat carries no topic id and no group id.
        MessageChatActivityOperator.startActivity(app, null, "张三", "u2",
                ConversationType.personToPerson.getCode(), true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), intent.getComponent().getClassName());
        // The payload travels as a Serializable extra, so it is cast back to ChatWindowData.
        ChatWindowData data = (ChatWindowData) intent.getSerializableExtra(MessageChatActivityOperator.INTENT_CHAT_WINDOW_DATA);
        assertNull(data.getTopicId());
        assertEquals("u2", data.getUserId());
        assertEquals("张三", data.getSessionName());
        assertNull(data.getGroupId());
    }

    @Test
    public void cachedGroupConversationKeepsTopicAndGroup() {
        Application app = RuntimeEnvironment.getApplication();
        MessageInfo info = new MessageInfo();
        info.setId("t9");
        info.setContactsId("g9");
        info.setContactsName("项目群");
        // With user type 3 the info becomes a group conversation: its id becomes the topic id and
        // its contactsId becomes the group id, as asserted below.
        info.setUserType(3);
        // The last argument, 4, comes back as the unread count.
        MessageChatActivityOperator.startActivity(app, ChatWindowActivity.class, info, 4);
        ChatWindowData data = (ChatWindowData) shadowOf(app).getNextStartedActivity()
                .getSerializableExtra(MessageChatActivityOperator.INTENT_CHAT_WINDOW_DATA);
        assertEquals("t9", data.getTopicId());
        assertEquals(ConversationType.group.getCode(), data.getConversationType());
        assertEquals("g9", data.getGroupId());
        assertEquals(4, data.getCountNotRead());
    }
}
