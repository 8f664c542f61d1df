/*
 * Lazily builds and caches two API clients, one for each Retrofit configuration, using
 * double-checked locking. Each client has its own volatile field and lock object, so building one
 * never waits on the other.
 */
package com.easemob.easeui;

public class YouYibilingFactory {

    /**
     * volatile lets a thread that skips the lock see a fully built instance.
     */
    static volatile YouYibilingAPi  myyblSingleton;
    protected static final Object monitor = new Object();

    static volatile YouYibilingAPi  myloginyyblsingleton;
    protected static final Object monitor2 = new Object();

    public static YouYibilingAPi  getYYBLSingeleton(){
        // The outer check avoids locking after the first build; the inner check stops a second
        // build when two threads passed the outer check together.
        if (myyblSingleton ==null)
        {
            synchronized (monitor) {
                if(myyblSingleton ==null)
                {
                    myyblSingleton=new YouYibilingRetrofit().getYouYiBilingApi();
                }
            }
        }
        return  myyblSingleton;
    }

    public static YouYibilingAPi getYyblLoginSingleTon() {
        if (myloginyyblsingleton ==null)
        {
            synchronized (monitor2) {
                if(myloginyyblsingleton ==null)
                {
                    myloginyyblsingleton=new YouYibilingLoginRetrofit().getYouYiBilingApi();
                }
            }
        }
        return  myloginyyblsingleton;

    }
}
