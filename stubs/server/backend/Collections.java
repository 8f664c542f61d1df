/* Part of the backend stand-in (see BackendServer): collected messages (texts, places, files, links). */
package backend;

import java.util.ArrayList;
import java.util.List;

import static backend.Api.API;
import static backend.Api.CONTEXTS;
import static backend.Api.blank;
import static backend.Api.fail;
import static backend.Api.ok;

final class Collections {
    private Collections() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;

        server.route(API + "collce/saveCollceText", r -> {
            if (blank(r.get("msgText"))) {
                return fail("收藏内容不能为空");
            }
            Store.Collect c = collect(store, r, 0);
            if (c == null) {
                return fail("用户不存在");
            }
            c.msgText = r.get("msgText");
            return ok("obj", c);
        });
        server.route(API + "collce/saveCollceAddr", r -> {
            Store.Collect c = collect(store, r, 4);
            if (c == null) {
                return fail("用户不存在");
            }
            c.latitude = Api.doubleOf(r.get("latitude")) == null ? 0 : Api.doubleOf(r.get("latitude"));
            c.longitude = Api.doubleOf(r.get("longitude")) == null ? 0 : Api.doubleOf(r.get("longitude"));
            c.addr = r.get("addr");
            return ok("obj", c);
        });
        // an image, voice or video of a chat message ("msgFile"), served again at collce/msgFile/{fileId}
        server.route(API + "collce/saveCollceFile", r -> {
            if (!r.files.containsKey("msgFile")) {
                return fail("文件不存在");
            }
            Store.Collect c = collect(store, r, Api.intOf(r.get("collceType"), 1));
            if (c == null) {
                return fail("用户不存在");
            }
            c.fileId = store.saveFile(r.files.get("msgFile"), r.fileNames.get("msgFile"));
            c.urlName = r.fileNames.get("msgFile");
            return ok("obj", c);
        });
        // a post's picture or video, already on the media server (phoUrl, vidUrl)
        server.route(API + "collce/saveCollceUrl", r -> {
            Store.Collect c = collect(store, r, Api.intOf(r.get("collceType"), 11));
            if (c == null) {
                return fail("用户不存在");
            }
            c.urlName = r.get("urlName");
            c.phoUrl = r.get("phoUrl");
            c.vidUrl = r.get("vidUrl");
            c.videoLen = Api.longOf(r.get("videoLen")) == null ? 0 : Api.longOf(r.get("videoLen"));
            return ok("obj", c);
        });

        server.route(API + "collce/viewFindPage", r -> {
            List<Store.Collect> mine = new ArrayList<>();
            for (Store.Collect c : store.collects) {
                if (c.usrId.equals(r.get("usrId"))) {
                    mine.add(0, c);
                }
            }
            return ok("total", mine.size(), "rows", Api.page(mine, r));
        });
        server.route(API + "collce/delUsrCollce", r -> {
            Store.Collect c = Api.find(store.collects, each -> each.id.equals(r.get("collceId")));
            if (c == null || !c.usrId.equals(r.get("usrId"))) {
                return fail("收藏不存在");
            }
            store.collects.remove(c);
            return ok();
        });
        server.route(API + "collce/changeCollceText", r -> {
            Store.Collect c = Api.find(store.collects, each -> each.id.equals(r.get("collceId")));
            if (c == null || c.collceType != 0) {
                return fail("收藏不存在");
            }
            if (blank(r.get("msgText"))) {
                return fail("收藏内容不能为空");
            }
            c.msgText = r.get("msgText");
            return ok("obj", c);
        });

        for (String context : CONTEXTS) {
            server.routePrefix(context + "collce/msgFile/", r -> Users.file(store, r.lastSegment()));
        }
    }

    /** A new collection of the user named in the request, with the message's sender fields. */
    private static Store.Collect collect(Store store, Request r, int collceType) {
        Store.User u = Api.user(store, r, "usrId");
        if (u == null) {
            return null;
        }
        Store.Collect c = new Store.Collect();
        c.id = store.nextId();
        c.detailId = c.id;
        c.usrId = u.id;
        c.type = Api.intOf(r.get("type"), 0);
        c.collceType = collceType;
        c.msgThirdId = r.get("unid");
        c.msgUsrName = r.get("unname");
        c.msgUsrId = r.get("msgUsrId");
        store.collects.add(c);
        return c;
    }
}
