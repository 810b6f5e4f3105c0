/*
 * Models a province and its list of cities for a picker. The picker shows getPickerViewText, which
 * is the province name. The nested city type adds a code next to the name.
 */
package com.syrotro.technologytemplate.pm.vo;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * 省份及其城市（读自 assets/province.json）
 */
public class ProvinceVo implements Serializable, IPickerViewData {

    private String name;
    private List<CityVo> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityVo> getCity() {
        return city;
    }

    public void setCity(List<CityVo> city) {
        this.city = city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * A plain name and code pair; it does not implement IPickerViewData.
     */
    public static class CityVo implements Serializable {

        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
