// Part of the server stand-in: the services that the app calls, each computing its answer from
// what was sent and what the store holds.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class Services {
    private Services() {
    }

    static void register(StandInServer s) {
        // UserBC.login: userName, password (DES with the login name as key, as the app's DesUtils
        // makes it), deviceId, loginType; the answer is a UserVo with errorCode 0 on success.
        s.on("login", call -> {
            String name = call.get("userName");
            JSONObject user = s.store.find("users", "loginName", name);
            JSONObject answer = new JSONObject();
            if (user == null || name == null || !user.getString("password").equals(decrypt(call.get("password"), name))) {
                answer.put("errorCode", 1);
                answer.put("errorMessage", "用户名或密码错误");
                return answer;
            }
            call.session.user = user;
            answer.putAll(user);
            answer.remove("password");
            answer.put("errorCode", 0);
            answer.put("loginTime", System.currentTimeMillis());
            // the user's organisation and post (userOrgs is "org/post"), as the modules read it
            JSONObject org = s.store.find("orgs", "orgId", user.getString("orgId"));
            if (org != null) {
                String[] post = String.valueOf(user.get("userOrgs")).split("/");
                answer.put("userOrg", new JSONArray().fluentAdd(new JSONObject().fluentPut("orgId", org.get("orgId"))
                        .fluentPut("orgName", org.get("orgName")).fluentPut("postName", post.length > 1 ? post[1] : null)));
            }
            return answer;
        });
        s.on("login/logout", call -> {
            call.session.user = null;
            return "";
        });
        TaskServices.register(s);
        KnowledgeServices.register(s);
        MessageServices.register(s);
        ContactsServices.register(s);
        AttendanceServices.register(s);
        WorkServices.register(s);
        AppCenterServices.register(s);
        ColleagueServices.register(s);
        UserServices.register(s);
        ChannelServices.register(s);
        ProjectServices.register(s);
        DailyRecordServices.register(s);
        MilestoneServices.register(s);
        InspectionServices.register(s);
        FileServices.register(s);
        RegisterServices.register(s);
        PmisServices.register(s);
    }

    static JSONArray page(JSONArray all, StandInServer.Call call) {
        int size = call.getInt("pageSize", all.size());
        int from = (call.getInt("pageNo", 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** The reverse of the app's DesUtils.encrypt: DES/ECB/PKCS5, key the first 8 UTF-8 bytes. */
    static String decrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
