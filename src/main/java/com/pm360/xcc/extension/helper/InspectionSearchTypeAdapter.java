/*
 * Serialises an InspectionSearch into a JSON object for Gson, writing only the fields that are
 * set. read returns null, so this adapter only writes.
 */
package com.pm360.xcc.extension.helper;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.pm360.utility.json.GsonUtil;
import com.pm360.xcc.extension.model.entity.InspectionSearch;

import java.io.IOException;

public class InspectionSearchTypeAdapter extends TypeAdapter<InspectionSearch> {

    @Override
    public void write(JsonWriter out, InspectionSearch inspectionSearch) throws IOException {
        out.beginObject();
        // Null strings and lists are left out rather than written as JSON null.
        if (inspectionSearch.getProjId() != null) {
            out.name("projId").value(inspectionSearch.getProjId());
        }
        if (inspectionSearch.getInspectionTypes() != null) {
            // GsonUtil turns the lists into JSON text, and jsonValue inserts that text unchanged.
            out.name("inspectionTypes").jsonValue(GsonUtil.toJson(inspectionSearch.getInspectionTypes()));
        }
        // defectType and status are written with no guard, unlike the other fields.
        out.name("defectType").value(inspectionSearch.getDefectType());
        if (inspectionSearch.getReporters() != null) {
            out.name("reporters").jsonValue(GsonUtil.toJson(inspectionSearch.getReporters()));
        }
        out.name("status").value(inspectionSearch.getStatus());
        // Zero marks an unset value here and for the paging fields, so a real zero is never sent.
        if (inspectionSearch.getStartDate() != 0) {
            out.name("startDate").value(inspectionSearch.getStartDate());
        }
        if (inspectionSearch.getEndDate() != 0) {
            out.name("endDate").value(inspectionSearch.getEndDate());
        }
        if (inspectionSearch.getUserId() != null) {
            out.name("userId").value(inspectionSearch.getUserId());
        }

        if (inspectionSearch.getPageSize() != 0) {
            out.name("pageSize").value(inspectionSearch.getPageSize());
        }
        if (inspectionSearch.getCurrentPageNum() != 0) {
            out.name("currentPageNum").value(inspectionSearch.getCurrentPageNum());
        }

        // Only true is written, and false is left out.
        if (inspectionSearch.isMeParticipating()) {
            out.name("isMeParticipating").value(true);
        }

        out.endObject();
    }

    @Override
    public InspectionSearch read(JsonReader in) throws IOException {
        return null;
    }

}
