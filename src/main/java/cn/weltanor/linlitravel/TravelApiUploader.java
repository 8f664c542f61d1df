/*
 * Wraps the app's server calls. Two blocking OkHttp POSTs return the raw response text. The other
 * calls build a multipart field map, pass it to the RxJava service from YouYibilingFactory and
 * report back through an EMValueCallBack. Each file upload first checks its local files and calls
 * onError with code 1, making no request, if a file is missing. Request failures arrive as onError
 * with code 0 and the exception message, and results arrive through onSuccess, delivered on the
 * Android main thread. The location-line and collect calls take the user id from
 * PreferenceManager's current user instead of a parameter.
 */
package cn.weltanor.linlitravel;

import android.app.ProgressDialog;
import android.text.TextUtils;

import cn.weltanor.linlitravel.ui.LocationService;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.SaveLocationLineResult;
import com.easemob.easeui.bean.entity.AuthPic;
import com.easemob.easeui.domain.DriverPic;
import com.easemob.easeui.domain.LocationItem;
import com.easemob.easeui.domain.PostUpPhotoResult;
import com.easemob.easeui.domain.PostUpVideoResult;
import com.easemob.easeui.domain.SaveCollectResult;
import com.easemob.easeui.utils.OkHttpClientManager;
import com.easemob.easeui.utils.PreferenceManager;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TravelApiUploader {
    /**
     * A single right-arrow character (U+2192), held as a mutable public static.
     */
    public static String ROUTE_SEPARATOR = "\u2192";
    public static List<LocationItem> locations;

    /**
     * Blocks the calling thread on execute(), so Android requires it to run off the main thread.
     * It posts typeId as a form field and returns the whole body as a string. The progress dialog
     * is closed before returning on success and before throwing on a non-2xx status.
     */
    public static String fetchCardSystem(String typeId, ProgressDialog progressDialog) throws IOException {
        OkHttpClient client = OkHttpClientManager.getInstance().getClient();
        FormBody formBody = new FormBody.Builder()
                .add("typeId", typeId)
                .build();
        Request request = new Request.Builder()
                .url("http://api.travel.example:8080/app/carBrand/findCardSystem")
                .post(formBody)
                .build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // string() reads the body fully and closes it, so this path needs no separate close,
            // unlike the error branch.
            String locationsLine = response.body().string();
            return locationsLine;
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The unread body is closed explicitly so the connection is released before the
            // IOException, which carries the response description, leaves the method.
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }

    /**
     * Same blocking pattern without a dialog. The user id is appended to the URL path and an empty
     * form is posted, so userId 42 posts to .../app/usrinfo/42. Returns the raw body text, or
     * throws IOException for a non-2xx status.
     */
    public static String fetchUserInfo(String userId) throws IOException {
        OkHttpClient client = OkHttpClientManager.getInstance().getClient();
        FormBody formBody = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .url("http://api.travel.example:8080/app/usrinfo/" + userId)
                .post(formBody)
                .build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String locationsLine = response.body().string();
            return locationsLine;
        } else {
            response.body().close();
            throw new IOException("Unexpected code" + response);
        }
    }

    /**
     * Flattens the route into indexed form fields (rows[i].usrId, addr, addrXpos, addrYpos and
     * idx), tags them lineType travel and saves them asynchronously. Three items send rows[0] to
     * rows[2] with five fields each plus lineType, 16 parts in all. An empty list sends only
     * lineType.
     */
    public static void saveTravelLocations(final String destination, final List<LocationItem> items, final EMValueCallBack<SaveLocationLineResult> callback) {

         Map<String, RequestBody> requestBody = new HashMap<>();
                for (int i = 0; i < items.size(); i++) {
                    LocationItem item = items.get(i);
                    // Every row carries the current user's id, read from PreferenceManager again
                    // on each pass.
                    requestBody.put("rows[" + i + "].usrId", RequestBody.create(null, PreferenceManager.getInstance().getCurrentuserUsrid()));
                    // Row 0 takes its address from the destination argument, not from the item, so
                    // the first point is labelled with the destination text.
                    if (i == 0) {
                        requestBody.put("rows[" + i + "].addr", RequestBody.create(null, destination));
                    } else if (!TextUtils.isEmpty(item.getAddress())) {
                        requestBody.put("rows[" + i + "].addr", RequestBody.create(null, item.getAddress()));
                    } else {
                        // Rows with a null or empty address still send an empty addr field, so
                        // every index has the same five keys.
                        requestBody.put("rows[" + i + "].addr", RequestBody.create(null, ""));
                    }

                    // Latitude goes into addrXpos and longitude into addrYpos. Concatenation with
                    // "" turns each value into its text form.
                    requestBody.put("rows[" + i + "].addrXpos", RequestBody.create(null, "" + item.getLat()));
                    requestBody.put("rows[" + i + "].addrYpos", RequestBody.create(null, "" + item.getLng()));
                    // idx records the list position explicitly. The HashMap keeps no insertion
                    // order of the parts.
                    requestBody.put("rows[" + i + "].idx", RequestBody.create(null, "" + i));
                }
                requestBody.put("lineType", RequestBody.create(null, "travel"));

                // Work runs on the IO scheduler and results come back on the main thread.
                // onCompleted is empty, so the callback hears only onNext or onError.
                YouYibilingFactory.getYYBLSingeleton().saveLocationsLine(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<SaveLocationLineResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Request failures map to code 0 with the exception message. Code
                                // 1 is left for the local missing-file case in the upload methods.
                                callback.onError(0, e.getMessage());
                            }

                            @Override
                            public void onNext(SaveLocationLineResult locationLineResult) {
                                callback.onSuccess(locationLineResult);
                            }
                        });
    }


    /**
     * Sends one image file plus usrId to uploadDriverImage and returns a DriverPic. The sent file
     * name is imageId exactly as given, with no extension added, unlike uploadHeadPhoto.
     */
    public static void uploadDriverPicture(String imagePath, String imageId, String usrId, final EMValueCallBack<DriverPic> callBack) {

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            callBack.onError(1, "文件不存在");
            return;
        }
        Map<String, RequestBody> requestBody = new HashMap<>();

        // The file itself becomes the part body, with content type multipart/form-data.
        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        // the part key also carries the file name into the multipart header
        requestBody.put("upload\";filename=\"" + imageId, imgBody);
        requestBody.put("usrId", RequestBody.create(null, usrId));

        YouYibilingFactory.getYYBLSingeleton().uploadDriverImage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DriverPic>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(DriverPic driverPic) {
                        callBack.onSuccess(driverPic);

                    }
                });


    }

    /**
     * Same as uploadDriverPicture, but it posts to uploadHeadImage and appends .jpg to the sent
     * file name.
     */
    public static void uploadHeadPhoto(String imagePath, String imageId, String usrId, final EMValueCallBack<PostUpPhotoResult> callBack) {

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            callBack.onError(1, "文件不存在");
            return;
        }
        Map<String, RequestBody> requestBody = new HashMap<>();

        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        // The suffix is added unconditionally. imageId u7 is sent as u7.jpg, and an id already
        // ending in .jpg becomes x.jpg.jpg.
        requestBody.put("upload\";filename=\"" + imageId + ".jpg", imgBody);
        requestBody.put("usrId", RequestBody.create(null, usrId));

        YouYibilingFactory.getYYBLSingeleton().uploadHeadImage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostUpPhotoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(PostUpPhotoResult postUpPhotoResult) {
                        callBack.onSuccess(postUpPhotoResult);

                    }
                });
    }

    /**
     * Like uploadHeadPhoto, including the .jpg suffix, but it targets uploadPhotoBackgroundImage
     * and adds a flag field fixed at 1.
     */
    public static void uploadPhotoBackground(String imagePath, String imageId, String usrId, final EMValueCallBack<PostUpPhotoResult> callBack) {

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            callBack.onError(1, "文件不存在");
            return;
        }
        Map<String, RequestBody> requestBody = new HashMap<>();

        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        requestBody.put("upload\";filename=\"" + imageId + ".jpg", imgBody);
        requestBody.put("usrId", RequestBody.create(null, usrId));
        requestBody.put("flag", RequestBody.create(null, "1"));
        YouYibilingFactory.getYYBLSingeleton().uploadPhotoBackgroundImage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostUpPhotoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(PostUpPhotoResult postUpPhotoResult) {
                        callBack.onSuccess(postUpPhotoResult);

                    }
                });
    }


    /**
     * Uploads one image, named by the bare imageId, together with usrId and the bbsId it belongs
     * to. The result is a PostUpPhotoResult.
     */
    public static void uploadPostPhoto(String imagePath, String imageId, String usrId,String bbsId, final EMValueCallBack<PostUpPhotoResult> callBack) {

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            callBack.onError(1, "文件不存在");
            return;
        }
        Map<String, RequestBody> requestBody = new HashMap<>();

        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        requestBody.put("upload\";filename=\"" + imageId, imgBody);
        requestBody.put("usrId", RequestBody.create(null, usrId));
        requestBody.put("bbsId", RequestBody.create(null, bbsId));
        YouYibilingFactory.getYYBLSingeleton().uploadPostImage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostUpPhotoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(PostUpPhotoResult postUpPhotoResult) {
                        callBack.onSuccess(postUpPhotoResult);
                    }
                });
    }

    /**
     * Posts a video with its cover image, message text and current position as a video post. Both
     * files must exist, or the method reports code 1 before anything else is read.
     */
    public static void uploadVideoPost(String frontImagePath, String videoPath, String id, String content, String usrId, String address,String beforePostId, final EMValueCallBack<PostUpVideoResult> callBack) {
        File imageFile = new File(frontImagePath);
        File videoFile = new File(videoPath);

        if (!imageFile.exists() || !videoFile.exists()) {
            callBack.onError(1, "文件不存在");
            return;
        }
        // The position is read from LocationService's static fields once, here. Later location
        // updates do not change this request.
        double currLat = LocationService.latitude;
        double currLng = LocationService.longitude;


        Map<String, RequestBody> requestBody = new HashMap<>();

        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        // Cover and video share id as their base name: id p9 sends p9.jpg under frontImg and
        // p9.mp4 under mediaUpload.
        requestBody.put("frontImg\";filename=\"" + id + ".jpg", imgBody);

        RequestBody videoBody = RequestBody.create(MediaType.parse("multipart/form-data"), videoFile);
        requestBody.put("mediaUpload\";filename=\"" + id + ".mp4", videoBody);

        requestBody.put("usrId", RequestBody.create(null, usrId));
        // Null text is sent as an empty string, as is a null address below, so both fields are
        // always present.
        requestBody.put("usrMsg", RequestBody.create(null, content == null ? "" : content));
        requestBody.put("currXpos", RequestBody.create(null, "" + currLat));
        requestBody.put("currYpos", RequestBody.create(null, "" + currLng));
        // bbsType is fixed at 1 for this path.
        requestBody.put("bbsType", RequestBody.create(null, "1"));
        requestBody.put("currAddr", RequestBody.create(null, address == null ? "" : address));
        // beforedBbsId is added only for a non-empty beforePostId. When that is null or empty, the
        // field is left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(beforePostId)){
            requestBody.put("beforedBbsId", RequestBody.create(null, beforePostId));
        }
        YouYibilingFactory.getYYBLSingeleton().uploadVideoPost(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostUpVideoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(PostUpVideoResult postUpVideoResult) {
                        callBack.onSuccess(postUpVideoResult);

                    }
                });
    }

    /**
     * Same shape as uploadDriverPicture, including the bare imageId file name and the DriverPic
     * result, but it posts to uploadCarImage.
     */
    public static void uploadCarPhoto(String imagePath, String imageId, String usrId, final EMValueCallBack<DriverPic> callBack) {

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            callBack.onError(1, "文件不存在");
            return;
        }
        Map<String, RequestBody> requestBody = new HashMap<>();

        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        requestBody.put("upload\";filename=\"" + imageId, imgBody);
        requestBody.put("usrId", RequestBody.create(null, usrId));

        YouYibilingFactory.getYYBLSingeleton().uploadCarImage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DriverPic>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(DriverPic carPic) {
                        callBack.onSuccess(carPic);
                    }
                });
    }


    /**
     * Uploads the local file behind a chat message together with metadata. The message type
     * decides both the file and collceType: image 1, voice 2, video 3. Any other type has no file
     * and fails with code 1. Metadata include the caller's type, the sender from
     * message.getFrom(), collectname, msgUserId and a timestamp.
     */
    public static void saveCollectFile(String filePath, EMMessage message, final String msgFileName, final int type, final String collectname, final String msgUserId, final EMValueCallBack<SaveCollectResult> callBack) {
        Map<String, RequestBody> requestBody = new HashMap<>();
        if (message.getType().equals(EMMessage.Type.IMAGE)) {
            ImageMessageBody imageMessageBody = (ImageMessageBody) message.getBody();

            // For images the caller's filePath is used. Only a null or empty one falls back to the
            // body's local URL.
            if (filePath == null || filePath.equals("")) {
                filePath = imageMessageBody.getLocalUrl();
            }
            requestBody.put("collceType", RequestBody.create(null, "1"));


        } else if (message.getType().equals(EMMessage.Type.VOICE)) {
            VoiceMessageBody voiceMessageBody = (VoiceMessageBody) message.getBody();
            // Voice and video always use the body's local path and ignore the filePath argument.
            filePath = voiceMessageBody.getLocalUrl();
            requestBody.put("collceType", RequestBody.create(null, "2"));
        } else if (message.getType().equals(EMMessage.Type.VIDEO)) {
            VideoMessageBody videoMessageBody = (VideoMessageBody) message.getBody();
            filePath = videoMessageBody.getLocalUrl();
            requestBody.put("collceType", RequestBody.create(null, "3"));
        } else {
            // Other message types clear the path so that the null check below rejects them.
            filePath=null;
        }

        // An unsupported type and an image with no local URL both end here with code 1.
        if (filePath == null) {
            callBack.onError(1, "文件不存在");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            callBack.onError(1, "文件不存在");
            return;
        }

        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part carries msgFileName as the sent file name, whatever the local file is called.
        requestBody.put("msgFile\";filename=\"" + msgFileName, fileBody);
        requestBody.put("usrId", RequestBody.create(null, PreferenceManager.getInstance().getCurrentuserUsrid()));

        requestBody.put("type", RequestBody.create(null, "" + type));
        requestBody.put("unid", RequestBody.create(null, message.getFrom()));
        requestBody.put("unname", RequestBody.create(null, collectname));
        requestBody.put("msgUsrId", RequestBody.create(null, msgUserId));
        // Date().getTime() gives epoch milliseconds, taken when this request is built, not when
        // the message was sent.
        requestBody.put("msgTime", RequestBody.create(null, "" + new Date().getTime()));

        YouYibilingFactory.getYYBLSingeleton().saveCollceFile(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveCollectResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(SaveCollectResult result) {
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * Builds the same indexed rows as saveTravelLocations but tags them lineType onload. Both null
     * and empty addresses end up as empty strings here as well, so the same input yields the same
     * rows.
     */
    public static void saveOnloadLocations(final String destination, final List<LocationItem> items, final EMValueCallBack<SaveLocationLineResult> callback) {
                Map<String, RequestBody> requestBody = new HashMap<>();
                for (int i = 0; i < items.size(); i++) {
                    LocationItem item = items.get(i);
                    requestBody.put("rows[" + i + "].usrId", RequestBody.create(null, PreferenceManager.getInstance().getCurrentuserUsrid()));
                    // As in the travel version, row 0 uses destination whatever address
                    // items.get(0) holds.
                    if (i == 0) {
                        requestBody.put("rows[" + i + "].addr", RequestBody.create(null, destination));
                    } else {
                        requestBody.put("rows[" + i + "].addr", RequestBody.create(null, item.getAddress() == null ? "" : item.getAddress()));
                    }
                    requestBody.put("rows[" + i + "].addrXpos", RequestBody.create(null, "" + item.getLat()));
                    requestBody.put("rows[" + i + "].addrYpos", RequestBody.create(null, "" + item.getLng()));
                    requestBody.put("rows[" + i + "].idx", RequestBody.create(null, "" + i));
                }
                requestBody.put("lineType", RequestBody.create(null, "onload"));

                YouYibilingFactory.getYYBLSingeleton().saveLocationsLine(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<SaveLocationLineResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                callback.onError(0, e.getMessage());
                            }

                            @Override
                            public void onNext(SaveLocationLineResult saveLocationLineResult) {
                                callback.onSuccess(saveLocationLineResult);
                            }
                        });



    }


    /**
     * Uploads one verification image, named by the bare imageId, to uploadAuthImage and returns an
     * AuthPic. Missing-file and request-error codes match the other uploads.
     */
    public static void uploadAuthPhoto(String imagePath, String imageId, String usrId, final EMValueCallBack<AuthPic> callBack) {

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            callBack.onError(1, "文件不存在");
            return;
        }
        Map<String, RequestBody> requestBody = new HashMap<>();

        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        requestBody.put("upload\";filename=\"" + imageId, imgBody);
        requestBody.put("usrId", RequestBody.create(null, usrId));

        YouYibilingFactory.getYYBLSingeleton().uploadAuthImage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AuthPic>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(AuthPic driverPic) {
                        callBack.onSuccess(driverPic);

                    }
                });
    }

    /**
     * Builds a new list on each call, so callers may change it without affecting other callers.
     * The add order fixes the mode order: FLUENT_LATEST, UNSET, DESTINATION, LINE.
     */
    public static List<Integer> getFragmentIds() {
        List<Integer> fragmentIds = new ArrayList<>(4);
        fragmentIds.add(OnRoadFluentLatestFragment.MODE_FLUENT_LATEST);
        fragmentIds.add(OnRoadFluentLatestFragment.MODE_UNSET);
        fragmentIds.add(OnRoadFluentLatestFragment.MODE_DESTINATION);
        fragmentIds.add(OnRoadFluentLatestFragment.MODE_LINE);

        return fragmentIds;
    }

}
