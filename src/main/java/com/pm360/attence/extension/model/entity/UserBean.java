/*
 * Extends the shared User entity with an inspector id, name, organisation id and organisation
 * name, and maps the class to the user table through the xUtils Table annotation. fromJson lets
 * User parse first, reads the four inspector fields, and then copies the inspector id and name
 * over the user id and actual name. toString wraps User's own text and adds the inspector fields.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.entity.User;

import org.json.JSONObject;
import org.xutils.db.annotation.Table;

@Table(name = "user")
public class UserBean extends User {
    private String inspectorId;
    private String inspectorName;
    private String inspectorOrgId;
    private String inspectorOrgName;

    public UserBean() {
    }

    public String getInspectorId() {
        return this.inspectorId;
    }

    public void setInspectorId(String inspectorId) {
        this.inspectorId = inspectorId;
    }

    public String getInspectorName() {
        return this.inspectorName;
    }

    public void setInspectorName(String inspectorName) {
        this.inspectorName = inspectorName;
    }

    public String getInspectorOrgId() {
        return this.inspectorOrgId;
    }

    public void setInspectorOrgId(String inspectorOrgId) {
        this.inspectorOrgId = inspectorOrgId;
    }

    public String getInspectorOrgName() {
        return this.inspectorOrgName;
    }

    public void setInspectorOrgName(String inspectorOrgName) {
        this.inspectorOrgName = inspectorOrgName;
    }

    /**
     * Embeds User's toString and then appends the four inspector fields, each in single quotes.
     */
    public String toString() {
        return "UserBean{" + super.toString() + ", inspectorId='" + this.inspectorId + '\'' + ", inspectorName='" + this.inspectorName + '\'' + ", inspectorOrgId='" + this.inspectorOrgId + '\'' + ", inspectorOrgName='" + this.inspectorOrgName + '\'' + '}';
    }

    /**
     * super.fromJson must run first, because the last two lines overwrite the user id and actual
     * name it set with the inspector values. When an inspector key is absent, those two fields
     * receive optString's default rather than the value User parsed.
     */
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        this.inspectorId = jsonObject.optString("inspectorId");
        this.inspectorName = jsonObject.optString("inspectorName");
        this.inspectorOrgId = jsonObject.optString("inspectorOrgId");
        this.inspectorOrgName = jsonObject.optString("inspectorOrgName");
        this.setUserId(this.inspectorId);
        this.setActualName(this.inspectorName);
    }
}
