/*
 * Fills a caller-owned contact map from the first source that has data: the helper's in-memory
 * contacts, then the contact database. The two sources are concatenated and first() takes only the
 * first map emitted. The work runs on the io scheduler and the result is applied on the main
 * thread.
 */
package cn.weltanor.linlitravel.utils;

import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.ExpandState;

import com.easemob.easeui.domain.EaseUser;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactListLoader {

    public static void loadContacts(Map<String, EaseUser> contacts) {
        // The in-memory source emits only when the caller's map is non-empty and holds at least as
        // many entries as the helper; otherwise it completes empty and concat moves to the
        // database source.
        Observable.concat(Observable.create(new Observable.OnSubscribe<Map<String, EaseUser>>() {
            @Override
            public void call(Subscriber<? super Map<String, EaseUser>> subscriber) {
                if (contacts.isEmpty()
                        || contacts.size() < YouYibilingHelper.getInstance().getContacts().size()) {
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(YouYibilingHelper.getInstance().getContacts());
                }
            }
        }), Observable.create(new Observable.OnSubscribe<Map<String, EaseUser>>() {
            @Override
            public void call(Subscriber<? super Map<String, EaseUser>> subscriber) {
                // An empty database posts ExpandState(true) and emits nothing; if both sources are
                // empty, first() signals an error, which onError discards.
                if (YouYibilingDBManager.getInstance().getContactList().isEmpty()) {
                    de.greenrobot.event.EventBus.getDefault().post(new ExpandState(true));
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(YouYibilingDBManager.getInstance().getContactList());
                }
            }
        })).first().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Map<String, EaseUser>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Map<String, EaseUser> map) {
                        // The caller's map is replaced only on a size change; with equal sizes its
                        // current entries are kept even if the contents differ.
                        if (contacts.size() != map.size()) {
                            contacts.clear();
                            contacts.putAll(map);
                        }
                    }
                });
    }


}
