/*
 * Carries the short result for one card supplement: its id, an integer status and the on-work
 * flag. The only data path is fromJson, which reads all three with opt lookups so that no key is
 * required.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplementCardInfo implements JsonConvert {

    private  int status;
    private String supplementCardId;
    private Boolean isOnWorkSupplementCard;

    /**
     * The accessor is named supplementId, but it reads and writes the supplementCardId field,
     * which fromJson fills from the supplementCardId key.
     */
    public String getSupplementId() {
        return supplementCardId;
    }

    public void setSupplementId(String supplementId) {
        this.supplementCardId = supplementId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Boolean getOnWorkSupplementCard() {
        return isOnWorkSupplementCard;
    }

    public void setOnWorkSupplementCard(Boolean onWorkSupplementCard) {
        isOnWorkSupplementCard = onWorkSupplementCard;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        this.supplementCardId =jsonObject.optString("supplementCardId");
        // optInt yields 0 when status is absent or not numeric, so a status of 0 cannot be told
        // apart from a missing one.
        this.status=jsonObject.optInt("status");
        this.isOnWorkSupplementCard=jsonObject.optBoolean("isOnWorkSupplementCard");
    }
}
