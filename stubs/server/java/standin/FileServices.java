// Part of the server stand-in: uploads and downloads of files, and the app's version file.
// Multipart uploads (tt-core's UploadTask and CommonUploadTask, the pm360 modules' UploadRequest)
// are stored with new ids; downloads and pictures answer the stored bytes.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FileServices {
    private FileServices() {
    }

    /** One part of a multipart body: its field name, its file name (null for a field) and bytes. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    private static final Pattern NAME = Pattern.compile("[^e]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** The parts of a multipart body; its boundary is the body's first line. */
    static List<Part> parts(byte[] raw) {
        List<Part> out = new ArrayList<>();
        if (raw == null || raw.length < 4 || raw[0] != '-' || raw[1] != '-') {
            return out;
        }
        byte[] crlf = "\r\n".getBytes(StandardCharsets.US_ASCII);
        int eol = indexOf(raw, crlf, 0);
        if (eol < 0) {
            return out;
        }
        byte[] boundary = new byte[eol + 2];
        boundary[0] = '\r';
        boundary[1] = '\n';
        System.arraycopy(raw, 0, boundary, 2, eol);
        int pos = eol + 2;
        while (pos < raw.length) {
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), pos);
            if (headEnd < 0) {
                break;
            }
            String head = new String(raw, pos, headEnd - pos, StandardCharsets.UTF_8);
            int start = headEnd + 4;
            int end = indexOf(raw, boundary, start);
            if (end < 0) {
                break;
            }
            Matcher n = NAME.matcher(" " + head);
            Matcher f = FILE_NAME.matcher(head);
            out.add(new Part(n.find() ? n.group(1) : "", f.find() ? f.group(1) : null,
                    Arrays.copyOfRange(raw, start, end)));
            pos = end + boundary.length;
            if (pos + 1 < raw.length && raw[pos] == '-' && raw[pos + 1] == '-') {
                break;
            }
            pos += 2;
        }
        return out;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Stores every file of the upload; the records of the new files, in the order sent. */
    static List<JSONObject> store(StandInServer s, Map<String, byte[]> bytes, StandInServer.Call call, String kind) {
        List<JSONObject> files = new ArrayList<>();
        JSONObject user = call.session.user;
        for (Part p : parts(call.raw)) {
            if (p.fileName == null) {
                continue;
            }
            JSONObject f = new JSONObject();
            f.put("fileId", s.newId());
            f.put("fileName", p.fileName);
            f.put("size", p.data.length);
            f.put("type", kind);
            f.put("prop", call.get("prop"));
            f.put("objId", call.get("objId"));
            f.put("userId", user == null ? null : user.getString("userId"));
            f.put("userName", user == null ? null : user.getString("userName"));
            f.put("uploadDate", System.currentTimeMillis());
            bytes.put(f.getString("fileId"), p.data);
            s.store.add("files", f);
            files.add(f);
            // A head picture: the user's or the group's picture is now this file.
            if ("userId".equals(call.get("prop")) && call.get("objId") != null) {
                JSONObject u = s.store.find("users", "userId", call.get("objId"));
                if (u != null) {
                    u.put("userPicId", f.getString("fileId"));
                }
            }
        }
        System.out.println("[server] stored " + files.size() + " file(s)");
        return files;
    }

    static String ids(List<JSONObject> files) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject f : files) {
            sb.append(sb.length() == 0 ? "" : ";").append(f.getString("fileId"));
        }
        return sb.toString();
    }

    static byte[] download(Map<String, byte[]> bytes, String fileId) {
        byte[] b = fileId == null ? null : bytes.get(fileId);
        if (b == null) {
            throw new IllegalArgumentException("no file " + fileId);
        }
        return b;
    }

    /** Document, the pm360 modules' record of an uploaded file. */
    static JSONObject document(JSONObject f) {
        JSONObject d = new JSONObject();
        String name = f.getString("fileName");
        d.put("attachsId", f.getString("fileId"));
        d.put("attachsName", name);
        d.put("attachsType", name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1));
        d.put("attachsLength", f.getLongValue("size"));
        d.put("uploadDate", f.getLongValue("uploadDate"));
        return d;
    }

    static void register(StandInServer s) {
        Map<String, byte[]> bytes = new ConcurrentHashMap<>();
        // a published version's installer: the app package that the build made
        for (Object o : s.store.all("appVersions")) {
            File installer = new File(((JSONObject) o).getString("file"));
            try {
                bytes.put(((JSONObject) o).getString("fileId"), Files.readAllBytes(installer.toPath()));
            } catch (IOException e) {
                System.out.println("[server] no installer " + installer);
            }
        }
        // tt-core's uploads (UploadTask, CommonUploadTask): the new ids, joined by ";".
        for (String name : new String[] {"mobileFileUpload", "fileUpload", "attachsUpload", "fileUploadReturn"}) {
            s.on("fileUploadController/" + name, call -> ids(store(s, bytes, call, name)));
        }
        // MsgInfoUtils: downFile?fileId=
        s.on("fileUploadController/downFile", call -> download(bytes, call.get("fileId") != null ? call.get("fileId")
                : call.path.substring(call.path.lastIndexOf('/') + 1)));
        // LoadImageUtils.getImageUrl and DownloadTask: showPic/<id>?picType=; a seeded picture
        // that no upload made is drawn from its id, as the users' pictures are.
        s.on("fileUploadController/showPic", call -> {
            String id = call.path.substring(call.path.lastIndexOf('/') + 1);
            return bytes.containsKey(id) ? bytes.get(id) : WorkServices.picture(id);
        });
        // userimage/getImage/<id> too: a colleague share's thumbnails (picType=2) are uploaded files;
        // and userimage/<userId> (UserUtils, LoadImageUtils): the same user's picture
        s.on("userimage/getImage", s.services.get("fileUploadController/showPic"));
        s.on("userimage", s.services.get("fileUploadController/showPic"));
        // AttachmentBC.delAttachs: prop, objId, fileIds[]
        s.on("fileUploadController/delAttachs", call -> {
            List<String> removed = new ArrayList<>();
            for (Object id : MessageServices.ids(call, "fileIds[]")) {
                if (s.store.remove("files", "fileId", id)) {
                    bytes.remove(id);
                    removed.add(String.valueOf(id));
                }
            }
            return removed;
        });
        // RemoteMupFileService: the user's picture
        s.on("fileUploadController/getUserPicByUserId", call -> {
            JSONObject u = s.store.find("users", "userId", call.get("userId"));
            String pic = u == null ? call.get("userId") : u.getString("userPicId");
            return pic != null && bytes.containsKey(pic) ? bytes.get(pic) : WorkServices.picture(String.valueOf(pic));
        });
        // The pm360 modules' uploads (RemoteUploadService): ids, or Picture {pic} records.
        s.on("projectcc/upload/attachment", call -> {
            JSONArray ids = new JSONArray();
            for (JSONObject f : store(s, bytes, call, "attachment")) {
                ids.add(f.getString("fileId"));
            }
            return ids;
        });
        s.on("projectcc/upload/voice", call -> {
            JSONArray ids = new JSONArray();
            for (JSONObject f : store(s, bytes, call, "voice")) {
                ids.add(f.getString("fileId"));
            }
            return ids;
        });
        s.on("projectcc/upload/picture", call -> {
            JSONArray pics = new JSONArray();
            for (JSONObject f : store(s, bytes, call, "picture")) {
                JSONObject p = new JSONObject();
                p.put("pic", f.getString("fileId"));
                pics.add(p);
            }
            return pics;
        });
        // upload/<id,id,...>/info: the Documents; upload/<id>: the file's bytes.
        s.on("projectcc/upload", call -> {
            String[] seg = call.path.substring("projectcc/upload/".length()).split("/");
            if (seg.length > 1 && "info".equals(seg[1])) {
                JSONArray docs = new JSONArray();
                for (String id : seg[0].split(",")) {
                    JSONObject f = s.store.find("files", "fileId", id);
                    if (f != null) {
                        docs.add(document(f));
                    }
                }
                return docs;
            }
            return download(bytes, seg[0]);
        });
        // The crash handler's report (CommunityApplication: mupserver + messageFeedback/add, a
        // CrashVo as the body): kept as a crash log of the app.
        s.on("messageFeedback/add", call -> {
            JSONObject report = call.body.trim().startsWith("{") ? JSON.parseObject(call.body) : new JSONObject();
            if (report.isEmpty()) {
                report.put("content", call.body);
            }
            report.put("id", s.newId());
            report.put("time", System.currentTimeMillis());
            s.store.add("crashReports", report);
            System.out.println("[server] crash report from " + report.getString("user"));
            return true;
        });
        // GlobalConfigInfo's VersionUrlJson: AppVersionInfoVo of the published versions, the
        // newest first; the download address is the stored installer's.
        s.on("version/appVersion.json", call -> {
            JSONArray all = s.store.all("appVersions");
            if (all.isEmpty()) {
                throw new IllegalStateException("no version published");
            }
            List<Object> list = new ArrayList<>(all);
            list.sort((a, b) -> Integer.compare(code(((JSONObject) b).getString("version")),
                    code(((JSONObject) a).getString("version"))));
            JSONObject vo = new JSONObject();
            JSONArray versions = new JSONArray();
            String lastForce = null;
            for (Object o : list) {
                JSONObject v = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("version", v.getString("version"));
                item.put("details", v.getJSONArray("details"));
                versions.add(item);
                if (lastForce == null && v.getBooleanValue("force")) {
                    lastForce = v.getString("version");
                }
            }
            JSONObject newest = (JSONObject) list.get(0);
            vo.put("versions", versions);
            vo.put("lastForceVersion", lastForce == null ? "0.0.0" : lastForce);
            vo.put("url", s.address() + "restful/fileUploadController/downFile/" + newest.getString("fileId"));
            return vo;
        });
    }

    /** "1.0.1" → 10001, to order versions. */
    private static int code(String version) {
        int c = 0;
        for (String p : version.split("\\.")) {
            try {
                c = c * 100 + Integer.parseInt(p.trim());
            } catch (NumberFormatException e) {
                c = c * 100;
            }
        }
        return c;
    }
}
