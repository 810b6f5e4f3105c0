/*
 * Callback contract for adding a comment and for deleting one, given a MileStone and its list
 * position.
 */
package com.pm360.milestone.main.listener;

import com.pm360.milestone.extension.model.entity.MileStone;

public interface CommentListener {

    void addComment();

    void deleteComment(MileStone dataHashMap, int position);
}
