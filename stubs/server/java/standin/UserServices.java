// Part of the server stand-in: the user's own account: the login conflict of a second device,
// password recovery (FindPasswordBC) by a validate code sent to the user's phone or mailbox, the
// change of password and of the user's own details, and the customer service to talk to.
// No message is sent: the code is stored under "validateCodes" and printed in the server's log,
// which stands in for the phone and the mail.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class UserServices {
    private UserServices() {
    }

    private static final Random RANDOM = new Random();

    /** FindPasswordResultModel: code "0" on success; result "true" when a code checks out. */
    static JSONObject result(boolean ok) {
        JSONObject r = new JSONObject();
        r.put("code", ok ? "0" : "1");
        r.put("result", String.valueOf(ok));
        return r;
    }

    /** The user with this phone number or mail address. */
    static JSONObject account(StandInServer s, String account) {
        JSONObject u = s.store.find("users", "mobile", account);
        return u != null ? u : s.store.find("users", "email", account);
    }

    /** A new six-digit code for the account, in place of any earlier one. */
    static boolean sendCode(StandInServer s, String account) {
        if (account(s, account) == null) {
            return false;
        }
        s.store.remove("validateCodes", "account", account);
        JSONObject c = new JSONObject();
        c.put("account", account);
        c.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        s.store.add("validateCodes", c);
        StandInServer.lastCode = c.getString("code");
        System.out.println("[server] validate code for " + account + ": " + c.getString("code"));
        return true;
    }

    static boolean codeMatches(StandInServer s, String account, String code) {
        JSONObject c = s.store.find("validateCodes", "account", account);
        return c != null && c.getString("code").equals(code);
    }

    static void register(StandInServer s) {
        // A sign-in from another device than the user's last one pushes the login conflict
        // command ("CMD" + "ERR:WRONG_DEVICEID#" + the text to show) to the sockets the user still
        // holds open there; the new device opens its own socket only after signing in. The user's PC
        // client signs in with deviceType PC: the user's apps are told that the PC is online ("CMD" +
        // "ONL:PC"), and the "pcOnline" record tells sockets opened later, until the app signs the PC
        // out (PushServer).
        StandInServer.Service login = s.services.get("login");
        s.on("login", call -> {
            Object answer = login.call(call);
            JSONObject user = call.session.user;
            String device = call.get("deviceId");
            boolean signedIn = user != null && answer instanceof JSONObject && ((JSONObject) answer).getIntValue("errorCode") == 0;
            if (signedIn && "PC".equals(call.get("deviceType"))) {
                if (s.store.find("pcOnline", "userId", user.getString("userId")) == null) {
                    s.store.add("pcOnline", new JSONObject().fluentPut("userId", user.getString("userId")));
                }
                s.pushTo(user.getString("userId"), "CMDONL:PC");
            } else if (signedIn && device != null) {
                JSONObject last = s.store.find("userDevices", "userId", user.getString("userId"));
                if (last == null) {
                    last = new JSONObject();
                    last.put("userId", user.getString("userId"));
                    s.store.add("userDevices", last);
                } else if (!device.equals(last.getString("deviceId"))) {
                    s.pushTo(user.getString("userId"), "CMDERR:WRONG_DEVICEID#您的账号已在其他设备登录，如非本人操作请及时修改密码");
                }
                last.put("deviceId", device);
            }
            return answer;
        });
        // accounts/validateCode/phone/{number}, .../email/{address}, .../validate/{account}/{code}
        s.on("accounts/validateCode", call -> {
            String[] seg = call.path.substring("accounts/validateCode/".length()).split("/");
            if (seg.length == 2 && ("phone".equals(seg[0]) || "email".equals(seg[0]))) {
                return result(sendCode(s, seg[1]));
            }
            if (seg.length == 3 && "validate".equals(seg[0])) {
                return result(codeMatches(s, seg[1], seg[2]));
            }
            return result(false);
        });
        // accounts/activate: the body is the PasswordVo; the new password comes DES-encrypted with
        // the key of the app's ResetPasswordDialog and becomes the user's sign-in password.
        s.on("accounts/activate", call -> {
            JSONObject vo = JSON.parseObject(call.body);
            JSONObject data = vo.containsKey("data") ? vo.getJSONObject("data") : vo;
            String account = data.getString("accountName");
            JSONObject user = account(s, account);
            String password = Services.decrypt(data.getString("password"), "REPLACE_WITH_DES_KEY");
            if (user == null || password == null || !codeMatches(s, account, data.getString("validateCode"))
                    || !data.getString("password").equals(data.getString("affirmPassword"))) {
                return result(false);
            }
            user.put("password", password);
            s.store.remove("validateCodes", "account", account);
            return result(true);
        });
        // UserBC.queryUserByUserType: userType; the users who serve as that type (seed kind
        // "customerServices": {userType, userId}), as UserVo.
        s.on("user/queryUserByUserType", call -> {
            StandInServer.requireUser(call);
            JSONArray out = new JSONArray();
            for (Object o : s.store.all("customerServices")) {
                JSONObject c = (JSONObject) o;
                JSONObject u = s.store.find("users", "userId", c.getString("userId"));
                if (u != null && String.valueOf(c.get("userType")).equals(call.get("userType"))) {
                    JSONObject vo = u.clone();
                    vo.remove("password");
                    out.add(vo);
                }
            }
            return out;
        });
        // UserBC.updatePassword: userId, loginName, oldPassword and newPassword DES-encrypted with
        // the login name as key; true when the old one was the user's.
        s.on("user/updateUserPassword", call -> {
            JSONObject user = StandInServer.requireUser(call);
            String name = user.getString("loginName");
            String oldPassword = Services.decrypt(call.get("oldPassword"), name);
            String newPassword = Services.decrypt(call.get("newPassword"), name);
            if (newPassword == null || newPassword.isEmpty() || !user.getString("password").equals(oldPassword)) {
                return false;
            }
            user.put("password", newPassword);
            return true;
        });
        // UserBC.saveOrUpdateUser: the body is the UserInfoVo; the user's own contact details and
        // labels change, and come back as AndroidUser.
        s.on("user/saveOrUpdateUser", call -> {
            JSONObject user = StandInServer.requireUser(call);
            JSONObject info = JSON.parseObject(call.body);
            for (String field : new String[] {"userName", "mobile", "shortMobile", "tel", "telExtension", "fax",
                    "email", "otherContactWay", "labels"}) {
                if (info.containsKey(field)) {
                    user.put(field, info.get(field));
                }
            }
            JSONObject answer = new JSONObject();
            for (String field : new String[] {"mobile", "shortMobile", "fax", "email", "otherContactWay", "tel",
                    "telExtension", "labels"}) {
                answer.put(field, user.get(field));
            }
            return answer;
        });
        // UserBC.updateUserPicId: userId, userPicId (an uploaded file's id) becomes the picture.
        s.on("user/updateUserPicId", call -> {
            JSONObject user = StandInServer.requireUser(call);
            user.put("userPicId", call.get("userPicId"));
            return true;
        });
    }
}
