package com.pm360.xcc.extension.model.entity;

import com.google.gson.annotations.JsonAdapter;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.xcc.extension.helper.RectorTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A rectifier of an inspection; sent and received as rectmanId and rectmanName.
 */
@JsonAdapter(RectorTypeAdapter.class)
public class Rector extends Contact {

    /**
     * A null list gives an empty list. Only id and name are copied.
     */
    public static List<Rector> formContactList(List<? extends Contact> contactList) {
        List<Rector> rectors = new ArrayList<>();
        if (contactList != null) {
            for (Contact contact : contactList) {
                Rector rector = new Rector();
                rector.setId(contact.getId());
                rector.setName(contact.getName());
                rectors.add(rector);
            }
        }
        return rectors;
    }

    /**
     * The server's rectmanId and rectmanName; a contact picker's answer (userId, userName) when
     * those are absent.
     */
    @Override
    public void fromJson(JSONObject jsonObject) {
        // Contact's own keys are read first, so rectmanId overrides them. jsonObject must not be
        // null, because has() is called on it.
        super.fromJson(jsonObject);
        if (jsonObject.has("rectmanId")) {
            setId(jsonObject.optString("rectmanId"));
            // Once rectmanId is present, the name always comes from rectmanName, and is "" if that
            // key is missing.
            setName(jsonObject.optString("rectmanName"));
        }
    }
}
