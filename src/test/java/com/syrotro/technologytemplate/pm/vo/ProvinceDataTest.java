/*
 * Reads the province.json shipped in assets and parses it with JsonUtils into both the pm
 * ProvinceVo and the externalcontacts ProvinceVo. Every province must have a name and at least one
 * city, and every city code must be six characters long. Both classes must read the same number of
 * provinces and the same first city code.
 */
package com.syrotro.technologytemplate.pm.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrotro.mup.utils.JsonUtils;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * 项目与外部联系人的地区选择读 assets/province.json：每个省份带城市名称与代码
 */
public class ProvinceDataTest {

    @Test
    public void shippedProvinceFileParsesIntoProvincesWithCities() throws Exception {
        // The path is relative, so the test depends on running from the module directory.
        String json = new String(Files.readAllBytes(new File("src/main/assets/province.json").toPath()),
                StandardCharsets.UTF_8);
        List<ProvinceVo> provinces = JsonUtils.jsonStrToList(json, ProvinceVo.class);
        assertTrue(provinces.size() > 0);
        for (ProvinceVo province : provinces) {
            assertTrue(province.getPickerViewText().length() > 0);
            assertTrue(province.getCity().size() > 0);
            for (ProvinceVo.CityVo city : province.getCity()) {
                assertEquals(6, city.getCode().length());
            }
        }
        // The second ProvinceVo class parses the same JSON; the two checks below keep the two
        // classes in step.
        List<com.syrotro.technologytemplate.externalcontacts.vo.ProvinceVo> sameFile =
                JsonUtils.jsonStrToList(json, com.syrotro.technologytemplate.externalcontacts.vo.ProvinceVo.class);
        assertEquals(provinces.size(), sameFile.size());
        assertEquals(provinces.get(0).getCity().get(0).getCode(), sameFile.get(0).getCity().get(0).getCode());
    }
}
