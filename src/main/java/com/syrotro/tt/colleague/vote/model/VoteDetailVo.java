package com.syrotro.tt.colleague.vote.model;

import com.syrotro.tt.colleague.vote.model.ListVoteItemVo;
import java.io.Serializable;
import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * A vote with its items, as the vote service sends it; kept through LitePal.
 */
public class VoteDetailVo extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String voteId;
    private String voteName;
    private List<ListVoteItemVo> items;

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getVoteName() {
        return voteName;
    }

    public void setVoteName(String voteName) {
        this.voteName = voteName;
    }

    public List<ListVoteItemVo> getItems() {
        return items;
    }

    public void setItems(List<ListVoteItemVo> items) {
        this.items = items;
    }
}
