package cn.weltanor.linlitravel.onroad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.easemob.easeui.bean.entity.Post;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.TabPagerAdapter;
import cn.weltanor.linlitravel.adapter.feed.FeedAdapter;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;

/** Posts made on the backend stand-in by another account, and the on-road tab's feed pages as a user sees them. */
final class Feed {
    private Feed() {
    }

    /** A post the user published, as the backend keeps it. */
    static Store.Post publish(Store.User author, String text) {
        Store store = AppRunner.server().store;
        synchronized (store) {
            Store.Post p = new Store.Post();
            p.id = store.nextId();
            p.usrId = author.id;
            p.usrMsg = text;
            store.posts.add(p);
            return p;
        }
    }

    /** A comment the user wrote on the post, as the backend keeps it (the app sends the text URL-encoded). */
    static Store.Comment comment(Store.Post post, Store.User author, String text) throws Exception {
        Store.Comment c = new Store.Comment();
        c.id = AppRunner.server().store.nextId();
        c.bbsId = post.id;
        c.usrId = author.id;
        c.commentsMsg = java.net.URLEncoder.encode(text, "UTF-8");
        post.commentsBbsList.add(c);
        return c;
    }

    /** A picture of the post, kept on the media server under the given name. */
    static Store.Picture picture(Store.Post post, String name) {
        Store.Picture pic = new Store.Picture();
        pic.id = AppRunner.server().store.nextId();
        pic.usrId = post.usrId;
        pic.bbsId = post.id;
        pic.phoName = pic.phoPath = pic.phoUrl = name;
        pic.width = 40;
        pic.height = 30;
        post.photosBbsList.add(pic);
        AppRunner.server().store.files.put(name, PNG);
        return pic;
    }

    /** A video post, its video and cover kept on the media server. */
    static Store.Post video(Store.User author, String text) {
        Store.Post p = publish(author, text);
        p.bbsType = 1;
        p.mediaInfo = new Store.Media();
        p.mediaInfo.id = AppRunner.server().store.nextId();
        p.mediaInfo.bbsId = p.id;
        p.mediaInfo.mediaUrl = p.mediaInfo.id + ".mp4";
        p.mediaInfo.mediaSize = 4L;
        p.mediaInfo.frontImgurl = p.mediaInfo.id + ".png";
        p.mediaInfo.frontImgwidth = 40;
        p.mediaInfo.frontImgheight = 30;
        AppRunner.server().store.files.put(p.mediaInfo.mediaUrl, new byte[] {0, 0, 0, 24});
        AppRunner.server().store.files.put(p.mediaInfo.frontImgurl, PNG);
        return p;
    }

    /** A 1x1 PNG. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** A like the user gave the post, as the backend keeps it. */
    static void like(Store.Post post, Store.User user) {
        Store.Praise praise = new Store.Praise();
        praise.id = AppRunner.server().store.nextId();
        praise.usrId = user.id;
        praise.bbsId = post.id;
        post.praiseBbsList.add(praise);
    }

    /** A tap at a point of the view, as a finger gives it. */
    static void tap(View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The feed page of the on-road tab at the tab's position (0 latest, 1 hottest, 2 destination, 3 route). */
    static OnRoadFluentLatestFragment page(Activity main, int tab) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        return (OnRoadFluentLatestFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    static RecyclerView list(OnRoadFluentLatestFragment page) {
        return ((SuperRecyclerView) page.getView().findViewById(R.id.recyclerView)).getRecyclerView();
    }

    /** Waits until the page has a row whose text holds the given text, scrolling the list to that post. */
    static View row(OnRoadFluentLatestFragment page, String text) throws Exception {
        final View[] found = new View[1];
        final RecyclerView list = list(page);
        AppRunner.await(() -> {
            if ((found[0] = findRow(page, text)) == null && list.getAdapter() instanceof FeedAdapter) {
                List<?> posts = ((FeedAdapter) list.getAdapter()).getItems();
                for (int i = 0; posts != null && i < posts.size(); i++) {
                    String msg = ((Post) posts.get(i)).getUsrMsg();
                    if (msg != null && URLDecoder.decode(msg, "UTF-8").contains(text)) {
                        list.scrollToPosition(i);
                        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    }
                }
            }
            return found[0] != null;
        }, 10000);
        if (found[0] == null) {
            throw new AssertionError("no row \"" + text + "\" in " + texts(page));
        }
        return found[0];
    }

    static View findRow(OnRoadFluentLatestFragment page, String text) {
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The post texts of the rows shown, top down. */
    static List<String> texts(OnRoadFluentLatestFragment page) {
        List<String> out = new ArrayList<>();
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.contentText)).getText().toString());
        }
        return out;
    }

    /** The shown texts of a view and its children. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
