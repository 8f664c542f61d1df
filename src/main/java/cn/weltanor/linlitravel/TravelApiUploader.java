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

import e.a0;
import e.b0;
import e.p;
import e.u;
import e.w;
import e.z;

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
    public static String arrow = "\u2192";
    public static List<LocationItem> locations;

    public static String fetchCardSystem(String typeId, ProgressDialog progressDialog) throws IOException {
        w client = OkHttpClientManager.getInstance().getClient();
        p formBody = new p.b_2()
                .a("typeId", typeId)
                .a();
        z request = new z.b_2()
                .b("http://api.travel.example:8080/app/carBrand/findCardSystem")
                .a(formBody)
                .a();
        b0 response = client.a(request).execute();
        if (response.f()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String locationsLine = response.a().string();
            return locationsLine;
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            throw new IOException("Unexpected code " + response);
        }
    }

    public static String fetchUserInfo(String userId) throws IOException {
        w client = OkHttpClientManager.getInstance().getClient();
        p formBody = new p.b_2()
                .a();
        z request = new z.b_2()
                .b("http://api.travel.example:8080/app/usrinfo/" + userId)
                .a(formBody)
                .a();
        b0 response = client.a(request).execute();
        if (response.f()) {
            String locationsLine = response.a().string();
            return locationsLine;
        } else {
            throw new IOException("Unexpected code" + response);
        }
    }

    public static void saveTravelLocations(final String destination, final List<LocationItem> items, final EMValueCallBack<SaveLocationLineResult> callback) {

         Map<String, a0> requestBody = new HashMap<>();
                for (int i = 0; i < items.size(); i++) {
                    LocationItem item = items.get(i);
                    requestBody.put("rows[" + i + "].usrId", a0.create(null, PreferenceManager.getInstance().getCurrentuserUsrid()));
                    if (i == 0) {
                        requestBody.put("rows[" + i + "].addr", a0.create(null, destination));
                    } else if (!TextUtils.isEmpty(item.getAddress())) {
                        requestBody.put("rows[" + i + "].addr", a0.create(null, item.getAddress()));
                    } else {
                        requestBody.put("rows[" + i + "].addr", a0.create(null, ""));
                    }

                    requestBody.put("rows[" + i + "].addrXpos", a0.create(null, "" + item.getLat()));
                    requestBody.put("rows[" + i + "].addrYpos", a0.create(null, "" + item.getLng()));
                    requestBody.put("rows[" + i + "].idx", a0.create(null, "" + i));
                }
                requestBody.put("lineType", a0.create(null, "travel"));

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
                            public void onNext(SaveLocationLineResult locationLineResult) {
                                callback.onSuccess(locationLineResult);
                            }
                        });
    }


    public static void uploadDriverPicture(String imagePath, String imageId, String usrId, final EMValueCallBack<DriverPic> callBack) {

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            return;
        }
        Map<String, a0> requestBody = new HashMap<>();

        a0 imgBody = a0.create(u.a("multipart/form-data"), imageFile);
        // the part key also carries the file name into the multipart header
        requestBody.put("upload\";filename=\"" + imageId, imgBody);
        requestBody.put("usrId", a0.create(null, usrId));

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

    public static void uploadHeadPhoto(String imagePath, String imageId, String usrId, final EMValueCallBack<PostUpPhotoResult> callBack) {

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            return;
        }
        Map<String, a0> requestBody = new HashMap<>();

        a0 imgBody = a0.create(u.a("multipart/form-data"), imageFile);
        requestBody.put("upload\";filename=\"" + imageId + ".jpg", imgBody);
        requestBody.put("usrId", a0.create(null, usrId));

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

    public static void uploadPhotoBackground(String imagePath, String imageId, String usrId, final EMValueCallBack<PostUpPhotoResult> callBack) {

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            return;
        }
        Map<String, a0> requestBody = new HashMap<>();

        a0 imgBody = a0.create(u.a("multipart/form-data"), imageFile);
        requestBody.put("upload\";filename=\"" + imageId + ".jpg", imgBody);
        requestBody.put("usrId", a0.create(null, usrId));
        requestBody.put("flag", a0.create(null, "1"));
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


    public static void uploadPostPhoto(String imagePath, String imageId, String usrId,String bbsId, final EMValueCallBack<PostUpPhotoResult> callBack) {

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            return;
        }
        Map<String, a0> requestBody = new HashMap<>();

        a0 imgBody = a0.create(u.a("multipart/form-data"), imageFile);
        requestBody.put("upload\";filename=\"" + imageId, imgBody);
        requestBody.put("usrId", a0.create(null, usrId));
        requestBody.put("bbsId", a0.create(null, bbsId));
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

    public static void uploadVideoPost2(String frontImagePath, String videoPath, String id, String content, String usrId, String address,String beforePostId, final EMValueCallBack<PostUpVideoResult> callBack) {
        File imageFile = new File(frontImagePath);
        File videoFile = new File(videoPath);

        if (!imageFile.exists() || !videoFile.exists()) {
            return;
        }
        double currLat = LocationService.latitude;
        double currLng = LocationService.longitude;


        Map<String, a0> requestBody = new HashMap<>();

        a0 imgBody = a0.create(u.a("multipart/form-data"), imageFile);
        requestBody.put("frontImg\";filename=\"" + id + ".jpg", imgBody);

        a0 videoBody = a0.create(u.a("multipart/form-data"), videoFile);
        requestBody.put("mediaUpload\";filename=\"" + id + ".mp4", videoBody);

        requestBody.put("usrId", a0.create(null, usrId));
        requestBody.put("usrMsg", a0.create(null, content == null ? "" : content));
        requestBody.put("currXpos", a0.create(null, "" + currLat));
        requestBody.put("currYpos", a0.create(null, "" + currLng));
        requestBody.put("bbsType", a0.create(null, "1"));
        requestBody.put("currAddr", a0.create(null, address == null ? "" : address));
        if (!TextUtils.isEmpty(beforePostId)){
            requestBody.put("beforedBbsId", a0.create(null, beforePostId));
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

    public static void uploadCarPhoto(String imagePath, String imageId, String usrId, final EMValueCallBack<DriverPic> callBack) {

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            return;
        }
        Map<String, a0> requestBody = new HashMap<>();

        a0 imgBody = a0.create(u.a("multipart/form-data"), imageFile);
        requestBody.put("upload\";filename=\"" + imageId, imgBody);
        requestBody.put("usrId", a0.create(null, usrId));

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


    public static void saveCollectFile(String filePath, EMMessage message, final String msgFileName, final int type, final String collectname, final String msgUserId, final EMValueCallBack<SaveCollectResult> callBack) {
        Map<String, a0> requestBody = new HashMap<>();
        if (message.getType().equals(EMMessage.Type.IMAGE)) {
            ImageMessageBody imageMessageBody = (ImageMessageBody) message.getBody();

            if (filePath == null || filePath.equals("")) {
                filePath = imageMessageBody.getLocalUrl();
            }
            requestBody.put("collceType", a0.create(null, "1"));


        } else if (message.getType().equals(EMMessage.Type.VOICE)) {
            VoiceMessageBody voiceMessageBody = (VoiceMessageBody) message.getBody();
            filePath = voiceMessageBody.getLocalUrl();
            requestBody.put("collceType", a0.create(null, "2"));
        } else if (message.getType().equals(EMMessage.Type.VIDEO)) {
            VideoMessageBody videoMessageBody = (VideoMessageBody) message.getBody();
            filePath = videoMessageBody.getLocalUrl();
            requestBody.put("collceType", a0.create(null, "3"));
        } else {
            filePath=null;
        }

        if (filePath == null) {
            callBack.onError(1, "文件不存在");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            callBack.onError(1, "文件不存在");
            return;
        }

        a0 fileBody = a0.create(u.a("multipart/form-data"), file);
        requestBody.put("msgFile\";filename=\"" + msgFileName + "\"", fileBody);
        requestBody.put("usrId", a0.create(null, PreferenceManager.getInstance().getCurrentuserUsrid()));

        requestBody.put("type", a0.create(null, "" + type));
        requestBody.put("unid", a0.create(null, message.getFrom()));
        requestBody.put("unname", a0.create(null, collectname));
        requestBody.put("msgUsrId", a0.create(null, msgUserId));
        requestBody.put("msgTime", a0.create(null, "" + new Date().getTime()));

        YouYibilingFactory.getYYBLSingeleton().saveCollceFile2(requestBody)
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

    public static void saveOnloadLocations(final String destination, final List<LocationItem> items, final EMValueCallBack<SaveLocationLineResult> callback) {
                Map<String, a0> requestBody = new HashMap<>();
                for (int i = 0; i < items.size(); i++) {
                    LocationItem item = items.get(i);
                    requestBody.put("rows[" + i + "].usrId", a0.create(null, PreferenceManager.getInstance().getCurrentuserUsrid()));
                    if (i == 0) {
                        requestBody.put("rows[" + i + "].addr", a0.create(null, destination));
                    } else {
                        requestBody.put("rows[" + i + "].addr", a0.create(null, item.getAddress()));
                    }
                    requestBody.put("rows[" + i + "].addrXpos", a0.create(null, "" + item.getLat()));
                    requestBody.put("rows[" + i + "].addrYpos", a0.create(null, "" + item.getLng()));
                    requestBody.put("rows[" + i + "].idx", a0.create(null, "" + i));
                }
                requestBody.put("lineType", a0.create(null, "onload"));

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


    public static void uploadAuthPhoto(String imagePath, String imageId, String usrId, final EMValueCallBack<AuthPic> callBack) {

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            return;
        }
        Map<String, a0> requestBody = new HashMap<>();

        a0 imgBody = a0.create(u.a("multipart/form-data"), imageFile);
        requestBody.put("upload\";filename=\"" + imageId, imgBody);
        requestBody.put("usrId", a0.create(null, usrId));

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

    public static List<Integer> getFragmentIds() {
        List<Integer> fragmentIds = new ArrayList<>(4);
        fragmentIds.add(OnRoadFluentLatestFragment.MODE_FLUENT_LATEST);
        fragmentIds.add(OnRoadFluentLatestFragment.MODE_UNSET);
        fragmentIds.add(OnRoadFluentLatestFragment.MODE_DESTINATION);
        fragmentIds.add(OnRoadFluentLatestFragment.MODE_LINE);

        return fragmentIds;
    }

}
