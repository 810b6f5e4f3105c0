/*
 * Feeds BadMan a JSON object whose keys are folder types and whose values are arrays of folders,
 * then checks the map it builds. Each key keeps its folders in order, a non-object entry such as 7
 * becomes a Folder with no name instead of being dropped, and an empty array gives an empty list.
 */
package com.pm360.pmisdoc.extension.model.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class BadManTest {

    @Test
    public void foldersAreGroupedByTypeAndABadEntryGivesAnEmptyFolder() throws Exception {
        BadMan badMan = new BadMan();
        badMan.fromJson(new JSONObject("{\"设计\":[{\"id\":\"f1\",\"name\":\"图纸\"},7],\"施工\":[]}"));
        List<Folder> design = badMan.getFolderTypeMap().get("设计");
        assertEquals(2, design.size());
        assertEquals("图纸", design.get(0).getName());
        assertNull(design.get(1).getName());
        assertEquals(0, badMan.getFolderTypeMap().get("施工").size());
    }
}
