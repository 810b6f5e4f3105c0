/*
 * Callback that receives the details of a clicked text span.
 */
package com.syrotro.technologytemplate.message.conversation;

import com.syrotro.technologytemplate.message.vo.TextSpanClickVo;

public interface ISpanClick {
    void handlerSpanClick(TextSpanClickVo textSpanClickVo);
}
