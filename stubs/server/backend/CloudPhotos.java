/*
 * Part of the backend stand-in (see BackendServer): the cloud photo backup. Uploaded photos and
 * videos are served on the media port by their phoUrl (a video's cover as its frontImg).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Api.API;
import static backend.Api.fail;
import static backend.Api.json;
import static backend.Api.ok;

final class CloudPhotos {
    private CloudPhotos() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;

        // a photo ("photoUpload"), or a video ("mediaUpload") with its cover ("photoUpload") and mediaLength
        server.route(API + "myCloudPhotos/upload", r -> {
            Store.User u = Api.user(store, r, "userId");
            if (u == null) {
                return fail("用户不存在");
            }
            if (!r.files.containsKey("photoUpload")) {
                return fail("没有文件");
            }
            Store.CloudPhoto photo = new Store.CloudPhoto();
            photo.id = store.nextId();
            photo.usrId = u.id;
            Long taken = Api.longOf(r.get("phoDateTime"));
            photo.phoDateTime = new Date(taken == null ? System.currentTimeMillis() : taken);
            photo.latitude = Api.decimalOf(r.get("latitude"));
            photo.longitude = Api.decimalOf(r.get("longitude"));
            photo.phoAddr = r.get("phoAddr");
            Store.CloudPhoto cover = file(store, r, "photoUpload", u.id);
            if (r.files.containsKey("mediaUpload")) {
                Store.CloudPhoto video = file(store, r, "mediaUpload", u.id);
                photo.phoType = "media";
                photo.phoName = video.phoName;
                photo.phoUrl = video.phoUrl;
                photo.phoSize = video.phoSize;
                photo.width = cover.width;
                photo.height = cover.height;
                photo.mediaLength = Api.longOf(r.get("mediaLength"));
                photo.frontImg = cover;
            } else {
                photo.phoType = "photo";
                photo.phoName = cover.phoName;
                photo.phoUrl = cover.phoUrl;
                photo.phoSize = cover.phoSize;
                photo.width = cover.width;
                photo.height = cover.height;
            }
            store.cloudPhotos.add(photo);
            return ok("obj", photo);
        });

        // the user's backup, newest taken first, grouped by the day taken (CloudPhotosInfo: date_time and data)
        server.route(API + "myCloudPhotos/findMyPhotos", r -> {
            List<Store.CloudPhoto> mine = Api.filter(store.cloudPhotos, p -> p.usrId.equals(r.get("usrId")));
            mine.sort((a, b) -> b.phoDateTime.compareTo(a.phoDateTime));
            List<Store.CloudPhoto> page = Api.page(mine, r);
            Map<String, List<Store.CloudPhoto>> days = new LinkedHashMap<>();
            for (Store.CloudPhoto p : page) {
                String day = new SimpleDateFormat("yyyy-MM-dd").format(p.phoDateTime);
                if (!days.containsKey(day)) {
                    days.put(day, new ArrayList<>());
                }
                days.get(day).add(p);
            }
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, List<Store.CloudPhoto>> day : days.entrySet()) {
                rows.add(json("date_time", day.getKey(), "data", day.getValue()));
            }
            int size = Api.intOf(r.get("pageSize"), 10);
            boolean last = (Api.intOf(r.get("page"), 0) + 1) * size >= mine.size();
            return ok("total", mine.size(), "rows", rows, "isIsLastPage", last);
        });

        // ids: comma separated
        server.route(API + "myCloudPhotos/delete", r -> {
            List<String> ids = Arrays.asList(String.valueOf(r.get("ids")).split(","));
            List<Store.CloudPhoto> gone = Api.filter(store.cloudPhotos,
                    p -> ids.contains(p.id) && (r.usrId == null || r.usrId.equals(p.usrId)));
            if (gone.isEmpty()) {
                return fail("照片不存在");
            }
            store.cloudPhotos.removeAll(gone);
            return ok();
        });
    }

    private static Store.CloudPhoto file(Store store, Request r, String part, String usrId) {
        Store.CloudPhoto f = new Store.CloudPhoto();
        f.id = store.nextId();
        f.usrId = usrId;
        f.phoName = r.fileNames.get(part);
        f.phoUrl = store.saveFile(r.files.get(part), f.phoName);
        f.phoSize = (long) r.files.get(part).length;
        f.phoType = "photo";
        int[] size = Store.imageSize(r.files.get(part));
        f.width = size == null ? null : size[0];
        f.height = size == null ? null : size[1];
        return f;
    }
}
