/*
 * Fetches post lists, post details and comments from the remote service through RxJava. Each
 * request runs on the IO scheduler, and its result is delivered to the caller's callback on the
 * Android main thread. loadPosts builds its query from an optional map of extras, the sort flag
 * and the stored user id, and it checks connectivity before making the request. The detail and
 * comment loads skip that check and call onError only for stream errors. The two callback
 * interfaces these loads use are nested at the end of the class.
 */
package cn.weltanor.linlitravel.post;

import android.content.Context;
import android.widget.Toast;

import cn.weltanor.linlitravel.post.callback.PostListCallback;
import cn.weltanor.linlitravel.presenter.OnRoadPresenter;
import cn.weltanor.linlitravel.ui.LocationService;
import cn.weltanor.linlitravel.ui.OnRoadFragment;
import cn.weltanor.linlitravel.utils.SerializableMap;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.CommentListResult;
import com.easemob.easeui.bean.dto.onroad.PostDetailResult;
import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.PostListResult;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.util.NetUtils;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PostServiceImpl implements PostService {

    @Override
    public void loadPosts(int flag, SerializableMap map, final Integer i, final PostListCallback callback) {
        String lat = "";
        String lon = "";
        String majorId = "";
        String majorInteriorId = "";
        String bbsLineId = null;
        Long sn = null;

        // typeId holds OnRoadPresenter.PAGE_SIZE and is passed to the request right after i.
        Integer typeId = OnRoadPresenter.PAGE_SIZE;
        final String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
        Double lati = null;
        Double longi = null;
        if (map != null && map.getValues() != null) {
            if (map.getValues().get("sn") != null){
                sn = (Long)map.getValues().get("sn");
            }
            if (map.getValues().get("lat") != null && map.getValues().get("lng") != null) {
                lati = (Double) map.getValues().get("lat");
                longi = (Double) map.getValues().get("lng");
            }
            if (map.getValues().get("bbsLineId") != null) {
                bbsLineId = (String) map.getValues().get("bbsLineId");
            }
        }

        // Coordinates from the map take precedence, and longi is non-null here because both are
        // set together. Without them, only the location sort falls back to the LocationService
        // fields; other sorts send empty strings. For example, flag SORT_BY_TIME with no lat in
        // the map sends lat and lon as "".
        if (lati != null) {
            //经纬度
            lat = lati + "";
            lon = longi + "";
        } else {
            if (lati == null && flag == OnRoadFragment.SORT_BY_LOCATION) {
                lat = LocationService.latitude + "";
                lon = LocationService.longitude + "";
            }
        }

        // These three sorts never send sn, even when the map supplied one; any other flag keeps
        // it.
        if (flag == OnRoadFragment.SORT_BY_HOT_FOLLOW || flag == OnRoadFragment.SORT_BY_TIME || flag == OnRoadFragment.SORT_BY_LOCATION)
            sn = null;

        Context context = EaseUI.getInstance().getAppContextProvider().getContext();
        // Without a network the request is not made: the user sees a toast and onFailure runs
        // synchronously on the calling thread.
        if (!NetUtils.hasNetwork(context)) {
            Toast.makeText(context, "没有网络，请检查网络", Toast.LENGTH_SHORT).show();
            callback.onFailure();
        } else {
            YouYibilingFactory.getYYBLSingeleton().getPostListOnRoad(userId, lat, lon, majorId, majorInteriorId, bbsLineId, i, typeId, flag, sn)
                    .subscribeOn(Schedulers.io())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.getMessage();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PostListResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            callback.onFailure();
                        }

                        @Override
                        public void onNext(PostListResult postListResult) {
                            callback.onSuccess(postListResult);
                        }
                    });
        }
    }

    /**
     * The post reaches the callback only when the result reports success. An unsuccessful result
     * calls neither callback method, and only stream errors call onError.
     */
    @Override
    public void loadPostDetail(String postId, String userId, final PostDetailCallback callback) {
        YouYibilingFactory
                .getYYBLSingeleton()
                .getPostDetail(postId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostDetailResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError();
                    }

                    @Override
                    public void onNext(PostDetailResult postDetailResult) {
                        if (postDetailResult.isSuccess()) {
                            callback.onSuccess(postDetailResult.getObj());
                        }
                    }
                });
    }

    @Override
    public void loadComments(String postId, Integer page, final CommentsCallback callback) {
        // The fixed page size of 10000 is sent with every request, so page chooses among pages of
        // that size.
        Integer pageSize = 10000;
        YouYibilingFactory
                .getYYBLSingeleton()
                .findCommentById(postId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError();
                    }

                    @Override
                    public void onNext(CommentListResult commentListResult) {
                        // A successful result hands over its rows. An unsuccessful result still
                        // reaches onSuccess when its rows are empty, so the caller gets an empty
                        // list. An unsuccessful result that has rows calls neither callback
                        // method.
                        if (commentListResult.isSuccess()) {
                            List<CommentsBbs> comments = commentListResult.getRows();
                            callback.onSuccess(comments);
                        } else if (commentListResult.getRows().size() == 0) {
                            callback.onSuccess(commentListResult.getRows());
                        }
                    }
                });
    }

    /**
     * Receives the post from loadPostDetail; onError fires only on stream errors.
     */
    public interface PostDetailCallback {
        void onSuccess(Post post);
        void onError();
    }
    /**
     * Receives comment rows from loadComments, possibly an empty list; onError fires only on
     * stream errors.
     */
    public interface CommentsCallback {
        void onSuccess(List<CommentsBbs> list);
        void onError();
    }
}
