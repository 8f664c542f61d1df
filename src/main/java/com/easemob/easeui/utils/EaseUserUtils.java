/*
 * Looks up user and doctor profiles through the profile provider that EaseUI exposes, and falls
 * back to the server factory when no local copy exists. getDoctorInfoFromDiskOrServer reports
 * through a callback. The two display methods chain a disk lookup before a network lookup and take
 * the first non-null user. They then write its nickname into a TextView and load its avatar into
 * an ImageView with Glide. The static isSaveToLocal flag, shared by every call, decides together
 * with the caller's isCanSaved whether the user is posted as a SaveToLocalEvent.
 */
package com.easemob.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.greenrobot.event.EventBus;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.R;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.DoctorInfo;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.FindOneFriendResult;
import com.easemob.easeui.event.SaveToLocalEvent;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EaseUserUtils {
    
    static EaseUI.EaseUserProfileProvider userProvider;
    static EaseUI.AppContextProvider appContextProvider;
    
    static {
        // Runs once when the class initializes, and the code shown never reassigns these fields.
        // If EaseUI has no provider at that moment, every lookup below yields null.
        userProvider = EaseUI.getInstance().getUserProfileProvider();
        appContextProvider = EaseUI.getInstance().getAppContextProvider();
    }

    /**
     * Gives null when no provider was captured. Otherwise it passes the provider's result through.
     */
    public static DoctorInfo getDoctorInfoFromDisk(String userId){
        if(userProvider != null){
            return userProvider.getDoctorInfoFromDisk(userId);
        }
        return null;
    }

    /**
     * A disk hit calls onSuccess synchronously on the caller's thread. A miss asks the server and
     * reports on the Android main thread. With no provider the method reports onSuccess(null), so
     * callers must accept a null doctor.
     */
    public static void getDoctorInfoFromDiskOrServer(final String userId, final EMValueCallBack<DoctorInfo> callBack) {
        if (userProvider != null) {

            DoctorInfo doctorInfoFromDisk = userProvider.getDoctorInfoFromDisk(userId);
            if (doctorInfoFromDisk != null) {
                callBack.onSuccess(doctorInfoFromDisk);
            } else {

                YouYibilingFactory.getYYBLSingeleton().getDoctorInfo(userId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DoctorInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {

                                // Server failures are reported with error code 0 and the
                                // throwable's message, which may itself be null.
                                callBack.onError(0,throwable.getMessage());

                            }

                            @Override
                            public void onNext(DoctorInfo doctorInfo) {

                                callBack.onSuccess(doctorInfo);

                            }
                        });


            }
        }else{
            callBack.onSuccess(null);
        }
}

    /**
     * 从磁盘获取用户属性
     */
    public static EaseUser getUserFromDisk(String hxId) {
        if (userProvider != null) {
            return userProvider.getUserFromDisk(hxId);
        }
        return null;
    }

    /**
     * 根据username获取相应user
     */
    public static EaseUser getUserInfo(String username) {
        if (userProvider != null)
            return userProvider.getUser(username);

        return null;
    }

    /**
     * Shared by all calls of both display methods. It starts false, is written only inside the
     * emObservable bodies, and is read in onNext together with isCanSaved.
     */
    static boolean isSaveToLocal = false;
    /**
     * 设置用户昵称和头像
     */
    public static void setContactUserNickAndAvatar(final String username, final TextView textView, final ImageView imageView,
                                                   final Context context,
                                                   final boolean isCanSaved) {
        // When subscribed, this checks the provider's user. A user with both nick and avatar is
        // emitted and clears isSaveToLocal. Otherwise the flag is set and the stream completes
        // with no item.
        Observable<EaseUser> emObservable = Observable.create(new Observable.OnSubscribe<EaseUser>() {
            @Override
            public void call(Subscriber<? super EaseUser> subscriber) {
                EaseUser user = getUserInfo(username);
                if (user != null && user.getNick() != null && user.getAvatar() != null) {
                    isSaveToLocal = false;
                    subscriber.onNext(user);
                } else {
                    isSaveToLocal = true;
                    subscriber.onCompleted();
                }
            }
        });

        // Emits exactly one item and then completes. The item is the stored user if it has both
        // nick and avatar, and null otherwise, so the first() predicate below decides whether the
        // network is needed.
        Observable<EaseUser> diskObservable = Observable.create(new Observable.OnSubscribe<EaseUser>() {
            @Override
            public void call(Subscriber<? super EaseUser> subscriber) {
                EaseUser easeUser = getUserFromDisk(username);
                if (easeUser != null && easeUser.getNick() != null && easeUser.getAvatar() != null) {
                    subscriber.onNext(easeUser);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
        String myUserid = PreferenceManager.getInstance().getCurrentuserUsrid();

        // The request is subscribed on the io scheduler. Because observeOn comes before map, the
        // mapping to EaseUser runs on the main thread.
        Observable<EaseUser> netObservable = YouYibilingFactory.getYYBLSingeleton().findFriends(username, myUserid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<FindOneFriendResult, EaseUser>() {
                    @Override
                    public EaseUser call(FindOneFriendResult findOneFriendResult) {
                        return new EaseUser(findOneFriendResult.getObj());
                    }
                });


        // concat subscribes to the network observable only after the disk observable completes.
        // first() unsubscribes as soon as a non-null user arrives. So a complete disk entry is
        // shown without touching the network. A disk miss emits null, which the predicate skips,
        // and the first network user is shown instead.
        Observable.concat(diskObservable, netObservable)
                .first(new Func1<EaseUser, Boolean>() {
                    @Override
                    public Boolean call(EaseUser easeUser) {
                        return (easeUser != null);
                    }
                })
                .subscribe(new Observer<EaseUser>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Network failures end here and are dropped, and so does the
                    // NoSuchElementException that first() raises when neither source yields a
                    // non-null user. The views then keep their previous content.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(EaseUser easeUser) {
                        // Either view may be null, so a caller can fill only the name or only the
                        // avatar. A user without an id updates neither view.
                        if (textView != null && easeUser.getUserID() != null) {
                            textView.setText(easeUser.getNickName());
                        }
                        if (imageView != null && easeUser.getUserID() != null) {
                            // The avatar URL is built from a fixed photo path plus the user id,
                            // not from the user's avatar field.
                            DrawableTypeRequest requestBuilder = Glide.with(context).load("http://www.photo-host.example:8080/app/psnPhoto/showImg/middle/" + easeUser.getUserID());
                            requestBuilder.centerCrop();
                            // RESULT keeps only the center-cropped image in Glide's disk cache.
                            // default_avatar is shown if the load fails.
                            requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                            requestBuilder.error(R.drawable.default_avatar);
                            requestBuilder.into(imageView);
                        }

                        // The user is posted on the default bus only when both the shared flag and
                        // isCanSaved are true. A failure while posting is printed and swallowed,
                        // so the views already updated stay as they are.
                        if (isSaveToLocal && isCanSaved) {
                            try {
                                EventBus.getDefault().post(new SaveToLocalEvent(easeUser, true));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * Same lookup as setContactUserNickAndAvatar, except that a disk miss completes with no item
     * instead of emitting null, and DiskCacheStrategy.ALL is passed for the avatar.
     */
    public static void setUserNickAndAvatar(final String username, final TextView textView, final ImageView imageView,
                                            final Context context, final ImageView otherImageView,
                                            final boolean isCanSaved) {

        Observable<EaseUser> emObservable = Observable.create(new Observable.OnSubscribe<EaseUser>() {
            @Override
            public void call(Subscriber<? super EaseUser> subscriber) {
                EaseUser user = getUserInfo(username);
                if (user != null && user.getNick() != null && user.getAvatar() != null) {
                    isSaveToLocal = false;
                    subscriber.onNext(user);
                } else {
                    isSaveToLocal = true;
                    subscriber.onCompleted();
                }
            }
        });

        Observable<EaseUser> diskObservable = Observable.create(new Observable.OnSubscribe<EaseUser>() {
            @Override
            public void call(Subscriber<? super EaseUser> subscriber) {
                EaseUser easeUser = getUserFromDisk(username);
                if (easeUser != null && easeUser.getNick() != null && easeUser.getAvatar() != null) {
                    subscriber.onNext(easeUser);
                } else {
                    // Completing with no item sends concat straight on to the network. That gives
                    // the same outcome as emitting null in setContactUserNickAndAvatar, because
                    // first() ignores nulls anyway.
                    subscriber.onCompleted();
                }
            }
        });
        String myUserid = PreferenceManager.getInstance().getCurrentuserUsrid();

        Observable<EaseUser> netObservable = YouYibilingFactory.getYYBLSingeleton().findFriends(username, myUserid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<FindOneFriendResult, EaseUser>() {
                    @Override
                    public EaseUser call(FindOneFriendResult findOneFriendResult) {
                        return new EaseUser(findOneFriendResult.getObj());
                    }
                });


        // As above, a complete stored user skips the network lookup. Otherwise the first non-null
        // network user is displayed.
        Observable.concat(diskObservable, netObservable)
                .first(new Func1<EaseUser, Boolean>() {
                    @Override
                    public Boolean call(EaseUser easeUser) {
                        return (easeUser != null);
                    }
                })
                .subscribe(new Observer<EaseUser>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored here too, including the case where no source yields a
                    // user.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(EaseUser easeUser) {
                        if (textView != null && easeUser.getUserID() != null) {
                            textView.setText(easeUser.getNickName());
                        }
                        if (imageView != null && easeUser.getUserID() != null) {
                            DrawableTypeRequest requestBuilder = Glide.with(context).load("http://www.photo-host.example:8080/app/psnPhoto/showImg/middle/" + easeUser.getUserID());
                            requestBuilder.centerCrop();
                            // ALL caches both the downloaded original and the center-cropped
                            // result on disk.
                            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                            requestBuilder.error(R.drawable.default_avatar);
                            requestBuilder.into(imageView);
                        }

                        if (isSaveToLocal && isCanSaved) {
                            try {
                                EventBus.getDefault().post(new SaveToLocalEvent(easeUser, true));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }
}
