/*
 * Sorts conversations so pinned ones (getIsTop true) come before unpinned ones, and within the
 * same pinned state the later lastTime comes first.
 */
package com.velleRia.tools;

import com.velleRia.data.db.ConversationInfo;

import java.util.Comparator;

public class ConversationSortByTime implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        ConversationInfo c1 = (ConversationInfo) lhs;
        ConversationInfo c2 = (ConversationInfo) rhs;
        if (c1.getIsTop() && !c2.getIsTop()) {
            return -1;
        } else if (c1.getIsTop() == c2.getIsTop()) {
            // Sorts by time, newest first: lastTime 200 against 100 returns -1, so the 200 entry
            // goes ahead, and equal times return 0.
            if (c1.getLastTime() < c2.getLastTime()) {
                return 1;
            } else if (c1.getLastTime() == c2.getLastTime()) {
                return 0;
            } else {
                return -1;
            }
        } else {
            return 1;
        }
    }
}
