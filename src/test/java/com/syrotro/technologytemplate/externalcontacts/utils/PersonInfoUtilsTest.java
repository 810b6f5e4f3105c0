/*
 * Exercises the label helpers in PersonInfoUtils on plain value objects, without an Android
 * runtime. The first test matches a contact's chosen labels against the page's full label list and
 * checks the display string format. The second checks that a page's selection replaces only the
 * group whose classify name matches, and that the string overload removes that group.
 */
package com.syrotro.technologytemplate.externalcontacts.utils;

import static org.junit.Assert.assertEquals;

import com.syrotro.technologytemplate.externalcontacts.vo.ExternalLabelMgrVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalLabelVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalSelectedAllLabelVo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonInfoUtilsTest {

    /**
     * Builds a label from an id, a display name and a classify name, the only three fields these
     * tests use.
     */
    private static ExternalLabelVo label(String id, String name, String classify) {
        ExternalLabelVo vo = new ExternalLabelVo();
        vo.setLabelId(id);
        vo.setLabelName(name);
        vo.setClassifyName(classify);
        return vo;
    }

    @Test
    public void selectedLabelsAreFoundByIdInThePageList() {
        List<ExternalLabelVo> all = Arrays.asList(label("1", "VIP", "客户"), label("2", "老客户", "客户"), label("3", "新客户", "客户"));
        // 已选标签来自联系人详情，是另一批对象：按 labelId 对上页面中的标签
        List<ExternalLabelVo> selected = Arrays.asList(label("3", "新客户", "客户"), label("1", "VIP", "客户"));
        // Selected holds id 3 before id 1, yet the result is 0 then 2, so the indices follow the
        // order of all, not of selected.
        assertEquals(Arrays.asList(0, 2), PersonInfoUtils.getSelectedLabelsIndexList(all, selected));
        // The format string is the name, a vertical bar, then the id: "VIP|1" for the first label.
        assertEquals("VIP|1", PersonInfoUtils.convertLabelListToFormatStrList(all).get(0));
    }

    @Test
    public void selectingOnAPageReplacesOnlyThatClassify() {
        ExternalSelectedAllLabelVo all = new ExternalSelectedAllLabelVo();
        ExternalLabelMgrVo customer = new ExternalLabelMgrVo();
        customer.setClassifyName("客户");
        // Uses an ArrayList copy rather than the fixed-size Arrays.asList list, so adding to or
        // removing from it does not throw.
        customer.setLabelVos(new ArrayList<ExternalLabelVo>(Arrays.asList(label("1", "VIP", "客户"))));
        ExternalLabelMgrVo industry = new ExternalLabelMgrVo();
        industry.setClassifyName("行业");
        industry.setLabelVos(new ArrayList<ExternalLabelVo>(Arrays.asList(label("9", "建筑", "行业"))));
        all.setPageSelectedLabelVos(new ArrayList<ExternalLabelMgrVo>(Arrays.asList(customer, industry)));

        // Labels all classified 客户 replace that group's VIP with 老客户 (id 2), while 行业 keeps 建筑 (id
        // 9), and 客户 stays in its first position.
        ExternalSelectedAllLabelVo res = PersonInfoUtils.updateSelectedAllLabels(all,
                Arrays.asList(label("2", "老客户", "客户")));
        assertEquals(2, res.getPageSelectedLabelVos().size());
        assertEquals("2", res.getPageSelectedLabelVos().get(0).getLabelVos().get(0).getLabelId());
        assertEquals("9", res.getPageSelectedLabelVos().get(1).getLabelVos().get(0).getLabelId());

        // The String overload drops the whole 客户 group, leaving only 行业.
        ExternalSelectedAllLabelVo cleared = PersonInfoUtils.updateSelectedAllLabels(res, "客户");
        assertEquals(1, cleared.getPageSelectedLabelVos().size());
        assertEquals("行业", cleared.getPageSelectedLabelVos().get(0).getClassifyName());
    }
}
