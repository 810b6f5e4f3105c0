/*
 * Checks the VoUtils helpers on a small member list with no Android screen. They sort members into
 * groups by type, join names, filter by type and turn members into the picked-member payload. The
 * file also checks how fastjson serialises a ProjectVo that carries members.
 */
package com.syrotro.technologytemplate.pm.utils;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrotro.technologytemplate.pm.vo.ChoosedMemberVo;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;
import com.syrotro.technologytemplate.pm.vo.SpaceUserVo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class VoUtilsTest {

    /**
     * Sets only id, name and type; every other field keeps its default, which the second test
     * relies on for the manager flag.
     */
    private static SpaceUserVo member(String id, String name, String type) {
        SpaceUserVo vo = new SpaceUserVo();
        vo.setUserId(id);
        vo.setUserName(name);
        vo.setUserType(type);
        return vo;
    }

    @Test
    public void membersAreGroupedByTypeAndSavedWithTheirType() {
        // u1 has type "1", u3 has "2", and u2 and u4 have "0". The asserts below show that "1"
        // goes to managers, "2" to constructions and "0" to normals.
        ArrayList<SpaceUserVo> all = new ArrayList<SpaceUserVo>(Arrays.asList(
                member("u1", "张三", "1"), member("u2", "李四", "0"), member("u3", "王五", "2"), member("u4", "赵六", "0")));
        ArrayList<SpaceUserVo> managers = new ArrayList<SpaceUserVo>();
        ArrayList<SpaceUserVo> constructions = new ArrayList<SpaceUserVo>();
        ArrayList<SpaceUserVo> normals = new ArrayList<SpaceUserVo>();
        VoUtils.setClassifyData(all, managers, constructions, normals);
        assertEquals(1, managers.size());
        assertEquals("u3", constructions.get(0).getUserId());
        assertEquals(2, normals.size());
        // The names of type 0 are joined in list order with "、" between them, so u2 then u4 gives
        // 李四、赵六.
        assertEquals("李四、赵六", VoUtils.getPersonNameForList(0, all));
        assertEquals(2, VoUtils.getTypeSpaceUserVoList(0, all).size());

        // The payload keeps each member's id and type, so the group a member was picked into
        // reaches the server as its userType.
        ArrayList<ChoosedMemberVo> payload = VoUtils.spaceUserVo2ChoosedMemberVo(constructions);
        assertEquals("u3", payload.get(0).getUserId());
        assertEquals("2", payload.get(0).getUserType());
    }

    /** Builders picked from the contacts carry no manager flag; saving the project sends them as JSON. */
    @Test
    public void aProjectWithBuildersPickedFromTheContactsCanBeSent() {
        ProjectVo project = new ProjectVo();
        project.setMembers(new ArrayList<SpaceUserVo>(Arrays.asList(member("u3", "王五", "2"))));
        JSONObject sent = (JSONObject) JSON.toJSON(project);
        // The member was built without a manager flag, yet the JSON must carry spaceManager as
        // false rather than leave it out or send null.
        assertEquals(Boolean.FALSE, sent.getJSONArray("members").getJSONObject(0).getBoolean("spaceManager"));
    }
}
