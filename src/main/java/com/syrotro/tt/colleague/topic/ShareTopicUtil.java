/*
 * Static converters between topic models: tag names pulled out for display, and copies between
 * HashTagVo and SubmitHashTag in both directions, each walking its input in order and building new
 * objects.
 */
package com.syrotro.tt.colleague.topic;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.colleague.model.HashTagVo;
import com.syrotro.tt.colleague.model.SubmitHashTag;

import java.util.ArrayList;
import java.util.List;

public class ShareTopicUtil {

    /**
     * Never returns null: input rejected by ListUtils.isNull yields an empty list.
     */
    public static List<String> getTopicTextList(List<HashTagVo> topicList) {
        List<String> result = new ArrayList<String>();
        if (!ListUtils.isNull(topicList)) {
            for (HashTagVo vo : topicList) {
                result.add(vo.getTagName());
            }
        }
        return result;
    }

    /**
     * Returns null rather than an empty list for input rejected by ListUtils.isNull, and carries
     * only the tag name across.
     */
    public static List<SubmitHashTag> hashTag2SubmitHashTag(List<HashTagVo> list) {
        List<SubmitHashTag> res;
        if (ListUtils.isNull(list)) {
            res = null;
        } else {
            res = new ArrayList<SubmitHashTag>();
            SubmitHashTag submitHashTag;
            for (HashTagVo vo : list) {
                submitHashTag = new SubmitHashTag();
                submitHashTag.setTagName(vo.getTagName());
                res.add(submitHashTag);
            }
        }
        return res;
    }

    /**
     * Also null for rejected input; copies nine fields from each SubmitHashTag into a new
     * HashTagVo.
     */
    public static List<HashTagVo> submitHashTag2HashTag(List<SubmitHashTag> list) {
        List<HashTagVo> res;
        if (ListUtils.isNull(list)) {
            res = null;
        } else {
            res = new ArrayList<HashTagVo>();
            HashTagVo hashTagVo;
            for (SubmitHashTag vo : list) {
                hashTagVo = new HashTagVo();
                hashTagVo.setTagId(vo.getTagId());
                hashTagVo.setTagName(vo.getTagName());
                hashTagVo.setHots(vo.getHots());
                hashTagVo.setComments(vo.getComments());
                hashTagVo.setIsRecommend(vo.getIsRecommend());
                hashTagVo.setFollowUserIds(vo.getFollowUserIds());
                hashTagVo.setCreateUserId(vo.getCreateUserId());
                hashTagVo.setCompanyCode(vo.getCompanyCode());
                hashTagVo.setCreateTime(vo.getCreateTime());
                res.add(hashTagVo);
            }
        }
        return res;
    }

}
