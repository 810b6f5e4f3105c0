/*
 * Gson type adapter that writes a MileStone as a JSON object with fixed keys; it is used for
 * writing only. The core fields are always written. Finish state, creation time, comments and
 * images are added only when the milestone is flagged as an update.
 */
package com.pm360.milestone.extension.common;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.pm360.milestone.extension.model.entity.MileStone;
import com.pm360.utility.json.GsonUtil;

import java.io.IOException;

public class MilestoneTypeAdapter extends TypeAdapter<MileStone> {
    @Override
    public void write(JsonWriter out, MileStone value) throws IOException {
        out.beginObject();
        // id is left out when null rather than written as a JSON null.
        if (value.getId() != null) {
            out.name("id").value(value.getId());
        }
        out.name("projectId").value(value.getProjectId());
        out.name("planDate").value(value.getPlanDate());
        out.name("desc").value(value.getDesc());
        out.name("createdById").value(value.getCreatedById());
        out.name("createdBy").value(value.getCreatedBy());
        out.name("processById").value(value.getProcessById());
        out.name("processBy").value(value.getProcessBy());
        if (value.isUpdate()) {
            // A finished date of 0 is treated as unset and left out.
            if (value.getFinishedDate() != 0) {
                out.name("finishedDate").value(value.getFinishedDate());
            }
            out.name("finished").value(value.getFinished());
            out.name("createdAt").value(value.getCreatedAt());
            if (value.getComments() != null && !value.getComments().isEmpty()) {
                // Comments and images are serialised separately by GsonUtil and embedded as raw
                // JSON; a null or empty list is left out entirely.
                out.name("comments").jsonValue(GsonUtil.toJson(value.getComments()));
            }
            if (value.getImages() != null && !value.getImages().isEmpty()) {
                out.name("images").jsonValue(GsonUtil.toJson(value.getImages()));
            }
        }
        out.endObject();
    }

    @Override
    public MileStone read(JsonReader in) throws IOException {
        return null;
    }
}
