// Part of the server stand-in: the work platform's applications (ApplicationCenterBC) and the
// pictures of users and apps (userimage/getImage/<id>, resources/image/<name>).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

final class WorkServices {
    private WorkServices() {
    }

    /** The app ids that the user has put on the work platform, in order. */
    static JSONArray userApps(StandInServer s, JSONObject user) {
        JSONArray ids = user.getJSONArray("appIds");
        if (ids == null) {
            ids = new JSONArray();
            user.put("appIds", ids);
        }
        return ids;
    }

    static JSONArray apps(StandInServer s, JSONArray ids, boolean in) {
        JSONArray out = new JSONArray();
        if (in) {
            for (Object id : ids) {
                JSONObject a = s.store.find("apps", "id", id);
                if (a != null) {
                    out.add(a);
                }
            }
        } else {
            for (Object a : s.store.all("apps")) {
                if (!ids.contains(((JSONObject) a).getString("id"))) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    /** A small solid PNG whose colour follows the id, so pictures tell users apart. */
    static byte[] picture(String id) throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void register(StandInServer s) {
        s.on("app/queryUserApps", call -> apps(s, userApps(s, StandInServer.requireUser(call)), true));
        s.on("app/queryUserUnusedApps", call -> apps(s, userApps(s, StandInServer.requireUser(call)), false));
        s.on("app/addUserApp", call -> {
            JSONArray ids = userApps(s, StandInServer.requireUser(call));
            String id = call.get("appId");
            if (s.store.find("apps", "id", id) == null) {
                return false;
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
            return true;
        });
        s.on("app/removeUserApp", call -> userApps(s, StandInServer.requireUser(call)).remove(call.get("appId")));
        s.on("app/updateUserApps", call -> {
            JSONArray ids = userApps(s, StandInServer.requireUser(call));
            ids.clear();
            ids.addAll(MessageServices.ids(call, "appIds[]"));
            return true;
        });
        s.on("userimage/getImage", call -> picture(call.path.substring("userimage/getImage".length())));
        s.on("resources/image", call -> picture(call.path));
    }
}
