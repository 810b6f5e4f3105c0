// Part of the server stand-in: registration of new users (com.pm360.register's RemoteSMSService):
// invite codes of the companies ("tenants"), SMS codes (the SMS gateway is a plain stand-in: the
// code is printed in the server's log), the check of a phone number, the new user, who can then
// sign in with the phone number and password, and joining another company. The registration
// screens sign in first with a registration account ("registerAccounts").
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class RegisterServices {
    private RegisterServices() {
    }

    private static final Random RANDOM = new Random();

    /** The user of that login name or phone number, or null. */
    static JSONObject user(StandInServer s, String loginName) {
        JSONObject u = s.store.find("users", "loginName", loginName);
        return u != null ? u : s.store.find("users", "mobile", loginName);
    }

    /** The company codes that the user belongs to. */
    static JSONArray companies(JSONObject user) {
        JSONArray codes = user.getJSONArray("companyCodes");
        if (codes == null) {
            codes = new JSONArray();
            if (user.getString("currentCompanyCode") != null) {
                codes.add(user.getString("currentCompanyCode"));
            }
            user.put("companyCodes", codes);
        }
        return codes;
    }

    /** InviteCodeModel: companyCode, companyName. */
    static JSONObject tenant(JSONObject t) {
        JSONObject vo = new JSONObject();
        vo.put("companyCode", t.getString("companyCode"));
        vo.put("companyName", t.getString("companyName"));
        return vo;
    }

    static boolean validCode(StandInServer s, String phone, String code) {
        JSONObject sms = s.store.find("smsCodes", "phone", phone);
        return sms != null && code != null && code.equals(sms.getString("code"));
    }

    static void register(StandInServer s) {
        // HttpGetCookie signs in with the registration account before the registration screens ask.
        StandInServer.Service login = s.services.get("login");
        s.on("login", call -> {
            String name = call.get("userName");
            JSONObject account = s.store.find("registerAccounts", "loginName", name);
            if (account == null || !account.getString("password").equals(Services.decrypt(call.get("password"), name))) {
                return login.call(call);
            }
            call.session.user = account;
            JSONObject answer = new JSONObject();
            answer.put("errorCode", 0);
            answer.put("loginName", name);
            answer.put("userName", account.getString("userName"));
            return answer;
        });
        // accounts/register/<phone>/captcha, .../<phone>/has, .../<phone>/<code>/validate, and
        // accounts/register/commit with a RegistMode in the body.
        s.on("projectcc/accounts/register", call -> {
            StandInServer.requireUser(call);
            String[] seg = call.path.substring("projectcc/accounts/register/".length()).split("/");
            if (seg.length == 1 && "commit".equals(seg[0])) {
                JSONObject mode = JSON.parseObject(call.body);
                String phone = mode.getString("phone");
                JSONObject t = s.store.find("tenants", "companyCode", mode.getString("companyCode"));
                if (phone == null || user(s, phone) != null || t == null
                        || !validCode(s, phone, mode.getString("captcha"))) {
                    return false;
                }
                s.store.remove("smsCodes", "phone", phone);
                JSONObject u = new JSONObject();
                u.put("userId", s.newId());
                u.put("loginName", phone);
                u.put("password", mode.getString("password"));
                u.put("userName", mode.getString("userName"));
                u.put("mobile", phone);
                u.put("sex", 0);
                u.put("userPicId", u.getString("userId"));
                u.put("createTask", true);
                u.put("createChannel", false);
                u.put("createGroup", true);
                u.put("manageChannel", false);
                u.put("editInfo", true);
                u.put("downloadFile", true);
                u.put("authenticated", true);
                u.put("userType", 0);
                u.put("currentCompanyCode", t.getString("companyCode"));
                for (Object o : s.store.all("orgs")) {
                    JSONObject org = (JSONObject) o;
                    String parent = org.getString("parentId");
                    if (t.getString("companyCode").equals(org.getString("companyCode")) && (parent == null || parent.isEmpty())) {
                        u.put("orgId", org.getString("orgId"));
                        // "department/post", as the seed's users: a new user is staff of the top department
                        u.put("userOrgs", org.getString("orgName") + "/员工");
                        break;
                    }
                }
                s.store.add("users", u);
                System.out.println("[server] registered " + phone + " in " + t.getString("companyName"));
                return true;
            }
            String phone = seg[0];
            if (seg.length == 2 && "captcha".equals(seg[1])) {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                s.store.remove("smsCodes", "phone", phone);
                JSONObject sms = new JSONObject();
                sms.put("phone", phone);
                sms.put("code", code);
                s.store.add("smsCodes", sms);
                StandInServer.lastCode = code;
                System.out.println("[server] SMS to " + phone + ": 验证码 " + code);
                return true;
            }
            if (seg.length == 2 && "has".equals(seg[1])) {
                return user(s, phone) != null;
            }
            if (seg.length == 3 && "validate".equals(seg[2])) {
                return validCode(s, phone, seg[1]);
            }
            throw new IllegalArgumentException("no such registration call " + call.path);
        });
        // tenant/<inviteCode>/info: the company, or nothing for an unknown code.
        s.on("projectcc/tenant", call -> {
            StandInServer.requireUser(call);
            String[] seg = call.path.substring("projectcc/tenant/".length()).split("/");
            JSONObject t = s.store.find("tenants", "inviteCode", seg[0]);
            return t == null ? "" : tenant(t);
        });
        // tenant/addUser {loginName, companyCode}: false when the user is already a member.
        s.on("projectcc/tenant/addUser", call -> {
            StandInServer.requireUser(call);
            JSONObject add = JSON.parseObject(call.body);
            JSONObject u = user(s, add.getString("loginName"));
            if (u == null || s.store.find("tenants", "companyCode", add.getString("companyCode")) == null
                    || companies(u).contains(add.getString("companyCode"))) {
                return false;
            }
            companies(u).add(add.getString("companyCode"));
            return true;
        });
        // accounts/<loginName>/tenant/list: the user's companies.
        s.on("projectcc/accounts", call -> {
            StandInServer.requireUser(call);
            String[] seg = call.path.substring("projectcc/accounts/".length()).split("/");
            JSONArray out = new JSONArray();
            JSONObject u = user(s, seg[0]);
            if (u != null) {
                for (Object code : companies(u)) {
                    JSONObject t = s.store.find("tenants", "companyCode", code);
                    if (t != null) {
                        out.add(tenant(t));
                    }
                }
            }
            return out;
        });
    }
}
