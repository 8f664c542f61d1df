/*
 * Detects a phone shake with the accelerometer while the fragment is visible. It then plays a
 * short hand animation, a sound and a vibration, and opens YaoYiYaoListDiscoverActivity.
 * Visibility (setUserVisibleHint) and lifecycle (onResume, onPause, onDestroy) decide when the
 * listener is registered, and isSensorEnabled carries the visibility state so onResume
 * re-registers only for a visible page. onSensorChanged keeps the previous reading and its time in
 * fields and compares each sampled reading to them. A detected shake unregisters the listener, so
 * it stays off until the page resumes or becomes visible again.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;

/**
 * 没有目标页面 fragment
 */
public class NoGoalFragment extends Fragment implements SensorEventListener{


    @BindView(R.id.iv_hand)
    ImageView iv_hand;
    @BindView(R.id.tv_text)
    TextView tv_text;

    //传感器管理器
    SensorManager sensorManager = null;
    //震动
    Vibrator vibrator = null;
    /**
     * 当前fragment是否使用传感器
     */
    boolean isSensorEnabled = false;

    /**
     * Created anew for each detected shake inside the delayed runnable; soundId holds the id that
     * load returns for that pool.
     */
    private SoundPool soundPool;//声明一个SoundPool
    private int soundId;//定义一个整型用load（）；来设置suondID


    @Override
    @SuppressLint("CutPasteId")
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // The managers are fetched only here, which is why onResume and setUserVisibleHint check
        // for null. A visibility hint that arrives before this point only sets the flag, and
        // onResume registers the listener later.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);//获取传感器管理器对象
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_no_goal,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消监听器
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing unregisters whether or not the page is visible; onResume restores the listener
        // only while isSensorEnabled is set.
        if(sensorManager != null){
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(sensorManager != null && isSensorEnabled){
            sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_GAME);
        }

    }

    /**
     * Previous sample and its time. All start at zero, so the first event is measured over a very
     * long interval; its speed is near zero, and it only seeds these fields.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime; //上次变化的时间

    @Override
    public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();
        // 每70毫秒检测一次
        long timeInterval = (curTime - lastUpdateTime);
        // SENSOR_DELAY_GAME delivers events more often than this. Samples less than 70 ms after
        // the last accepted one are dropped without updating the stored reading.
        if (timeInterval < 70)
            return;
        lastUpdateTime = curTime;
        float X = event.values[0];
        float Y = event.values[1];
        float Z = event.values[2];
        float deltaX = X - lastX;
        float deltaY = Y - lastY;
        float deltaZ = Z - lastZ;
        lastX = X;
        lastY = Y;
        lastZ = Z;
        // Speed is the length of the change vector divided by the elapsed ms and scaled by 10000.
        // At a 70 ms gap, the 1800 threshold needs a change of at least 12.6 (1800 × 70 / 10000).
        // Deltas (9, 9, 0) give about 12.73, or about 1818, and trigger; (3, 4, 0) give 5, or
        // about 714, and do not.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 10000;
        if (speed >= 1800) {
            shakeHand();
            // Unregistering at once stops further events from queuing more navigations; nothing in
            // this method registers the listener again.
            sensorManager.unregisterListener(this);
            new Handler().postDelayed(new Runnable() {  //延迟600毫秒，再进行页面跳转
                @Override
                public void run() {
                    // A page left within the 600 ms is no longer attached: nothing plays or opens.
                    if (!isAdded()) {
                        return;
                    }
                    //获取soundpool实例，后面的参数依次是设置最大音轨，音频流类型，音频质量
                    try{
                        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
                        //加载音频文件，最后一个参数是优先级
                        soundId = soundPool.load(getActivity(),R.raw.shake_sound_male,1);

                        // The pause gives load time to finish before play; it blocks the looper
                        // thread running this runnable for 500 ms.
                        Thread.sleep(500);//等待500ms，不能太短或太长，根据音频文件的长度
                        soundPool.play(soundId,1,1,0,0,1);
                        vibrator.vibrate( 500 );
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                    //启动摇一摇列表页面
                    Intent intent = new Intent(getActivity(), YaoYiYaoListDiscoverActivity.class);
                    startActivity(intent);
                }
            },600);
        }
    }

    /**
     * The set holds one 200 ms translation that moves the hand along X from 20% of its width left
     * to 20% right, with no vertical movement, and then it returns to its place.
     */
    public void shakeHand() {
        //给动画创建一个集合，true:多个动画共享一个插值器
        AnimationSet animationSet = new AnimationSet(true);
        //第一个动画
        TranslateAnimation translateAnimation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,-0.2f,
                Animation.RELATIVE_TO_SELF, 0.2f,
                Animation.RELATIVE_TO_SELF,  0,
                Animation.RELATIVE_TO_SELF,  0);
        translateAnimation2.setDuration(200);
        //第二个动画
        TranslateAnimation translateAnimation3 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,-0.2f,
                Animation.RELATIVE_TO_SELF, 0.2f,
                Animation.RELATIVE_TO_SELF,  0,
                Animation.RELATIVE_TO_SELF,  0);
        translateAnimation3.setDuration(200); //设置动画持续时间
        //把动画丢进集合里面，也就是并列效果
        animationSet.addAnimation(translateAnimation2);


        //启动动画，animationSet只是集合并不是具体的动画
        iv_hand.startAnimation(animationSet);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //判断当前窗口是否show
        if (getUserVisibleHint()) {
            //摇一摇
            //当view可见的时候
            //使用加速传感器
            isSensorEnabled = true;
            //当用户可见的时候才打开传感器
            if (sensorManager != null) {
                sensorManager.registerListener(NoGoalFragment.this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            }
        } else {
            //当view不可见的时候
            //不使用加速传感器
            isSensorEnabled = false;
            if (sensorManager != null) {
                sensorManager.unregisterListener(NoGoalFragment.this);
            }
        }
    }

    /**
     * Accuracy changes are ignored; only the sampled readings matter.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
