package com.velleRia.tools;

import com.velleRia.data.db.ConversationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConversationSortByTimeTest {

    private static ConversationInfo conversation(final boolean top, final long lastTime) {
        // Only these two values are set. Everything else keeps ConversationInfo's defaults.
        return new ConversationInfo() {
            @Override
            public boolean getIsTop() {
                return top;
            }

            @Override
            public long getLastTime() {
                return lastTime;
            }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pinnedConversationsComeFirstThenTheNewest() {
        ConversationInfo oldOne = conversation(false, 100);
        ConversationInfo pinnedNew = conversation(true, 300);
        ConversationInfo newest = conversation(false, 400);
        ConversationInfo pinnedOld = conversation(true, 200);
        List<ConversationInfo> list = new ArrayList<>(Arrays.asList(oldOne, pinnedNew, newest, pinnedOld));

        Collections.sort(list, new ConversationSortByTime());

        // Pinned come first, newest first (300 before 200), then unpinned, newest first (400
        // before 100).
        assertEquals(Arrays.asList(pinnedNew, pinnedOld, newest, oldOne), list);
        // Ties must give 0. Collections.sort is stable, so equal conversations keep their input
        // order.
        assertEquals(0, new ConversationSortByTime().compare(oldOne, conversation(false, 100))); // equal ones are equal
    }
}
