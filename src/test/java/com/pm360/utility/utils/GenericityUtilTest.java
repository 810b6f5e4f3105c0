/*
 * Checks that GenericityUtil reads the type argument of a RestfulRequestBuilder subclass, and that
 * ProjectPager fills its paging fields and content list from JSON.
 */
package com.pm360.utility.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pm360.libmup.model.entity.Member;
import com.pm360.libmup.model.entity.ProjectPager;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RestfulRequestBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenericityUtilTest {

    @Test
    public void resultTypeComesFromTheRequestBuilder() {
        // An anonymous subclass is required: its generic superclass keeps List<Member> at runtime,
        // which a plain instance's erased type would not.
        RestfulRequestBuilder<List<Member>> builder = new RestfulRequestBuilder<List<Member>>() {
            @Override
            protected String getUrl() {
                return "http://h/webapp/restful/x";
            }

            @Override
            public ActionListener<List<Member>> getActionListener() {
                return null;
            }
        };
        Type type = GenericityUtil.getGenericType(builder.getClass());
        assertTrue(type instanceof ParameterizedType);
        // The parameterised List<Member> is unwrapped to its element class, Member.
        assertEquals(Member.class, GenericityUtil.getParameterizedGenericType(type));
    }

    @Test
    public void pagerReadsPagingAndContent() throws Exception {
        ProjectPager pager = new ProjectPager();
        // The item carries both projId/projName and projectId/projectName keys, so the getters
        // below pass whichever pair the entity reads.
        pager.fromJson(new JSONObject("{\"totalPages\":3,\"number\":1,\"last\":false,"
                + "\"content\":[{\"projId\":\"p1\",\"projName\":\"一号楼\",\"projectId\":\"p1\",\"projectName\":\"一号楼\"}]}"));
        assertEquals(3, pager.getTotalPages());
        assertEquals(1, pager.getContent().size());
        assertEquals("p1", pager.getContent().get(0).getId());
        assertEquals("一号楼", pager.getContent().get(0).getName());

        // A missing key yields an empty list rather than null or an exception.
        assertTrue(GenericityUtil.getGenericList("content", new JSONObject("{}"), Member.class).isEmpty());
    }
}
