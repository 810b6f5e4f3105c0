/*
 * Holds one milestone administrator as an id and name pair and converts it between three shapes.
 * The first is JSON with managerId/managerName keys, read by fromJson. The second is the Contact
 * entity, produced and consumed by fromContact and toContact. The third is a JSON array string
 * with userId/userName keys, handled by toMupListJson and fromMupContactJson. The Contact
 * conversions copy only id and name, one element per element in order, so both lists stay aligned.
 * The string conversions catch JSONException themselves and return whatever they managed to build.
 */
package com.pm360.milestone.extension.model.entity;

import com.pm360.libmup.model.entity.Contact;
import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Administrator implements JsonConvert, Serializable {

    private String managerId;
    private String managerName;

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    @Override
    public String toString() {
        return "Administrator{" +
                "managerId='" + managerId + '\'' +
                ", managerName='" + managerName + '\'' +
                '}';
    }

    @Override
    public void fromJson(JSONObject obj) throws JSONException {

        // optString yields an empty string rather than null when a key is missing, so both fields
        // are non-null after this call.
        managerId = obj.optString("managerId");
        managerName = obj.optString("managerName");
    }

    public static List<Administrator> fromContact(List<Contact> contacts){

        List<Administrator> result = new ArrayList<>();
        // The list must be non-null; each Contact becomes one Administrator at the same position,
        // carrying only its id and name.
        for (int i = 0; i < contacts.size(); i++) {
            Administrator administrator = new Administrator();
            administrator.setManagerId(contacts.get(i).getId());
            administrator.setManagerName(contacts.get(i).getName());
            result.add(administrator);
        }

        return result;
    }

    public static List<Contact> toContact(List<Administrator> administrators){

        List<Contact> result = new ArrayList<>();
        for (int i = 0; i < administrators.size(); i++) {
            Contact contact = new Contact();
            contact.setId(administrators.get(i).getManagerId());
            contact.setName(administrators.get(i).getManagerName());
            result.add(contact);
        }
        return result;
    }

    /**
     * Writes the userId/userName form, not the managerId/managerName keys that fromJson reads. An
     * element whose put fails is logged and left out, so the array can be shorter than the input.
     * Example: one administrator with id 7 and name A gives an array holding one object with
     * userId 7 and userName A.
     */
    public static String toMupListJson(List<Administrator> administratorList) {

        JSONArray array = new JSONArray();
        for (int i = 0; i < administratorList.size(); i++) {
            Administrator administrator = administratorList.get(i);
            JSONObject object = new JSONObject();

            try {
                object.put("userId", administrator.getManagerId());
                object.put("userName", administrator.getManagerName());

                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    public static List<Administrator> fromMupContactJson(String  administratorJson){

        List<Administrator> administrators = new ArrayList<>();

        try {
            // If the text is not a JSON array, this constructor throws and the empty list is
            // returned; elements that are not objects are skipped by the null check below.
            JSONArray jsonArray = new JSONArray(administratorJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    Administrator administrator = new Administrator();
                    administrator.setManagerId(obj.optString("userId"));
                    administrator.setManagerName(obj.optString("userName"));

                    administrators.add(administrator);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return administrators;
    }

}
