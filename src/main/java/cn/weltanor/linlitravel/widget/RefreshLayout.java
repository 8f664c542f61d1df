/*
 * Pull-to-refresh container. The constructor adds a DiamondRefreshHead as child 0, and the first
 * inflated child becomes the content, laid out below the head. The head is hidden by a top padding
 * equal to minus its measured height. onInterceptTouchEvent moves that padding by 35% of the
 * finger's travel, but only while the RecyclerView content shows position 0. On release, a 250 ms
 * animator settles the head at 0 or back at -headHeight; settling at 0 in state 2 starts the head
 * animation, sets state 3 and calls onRefresh. finishRefresh later animates the head back to
 * hidden.
 */
package cn.weltanor.linlitravel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.weltanor.linlitravel.R;

/**
 * 下拉刷新
 * 头部用一个自定义的钻石动画
 */

public class RefreshLayout extends RelativeLayout {
    private int refreshState = 0;//刷新状态 0-空闲 1-下拉中 2-松开刷新 3-刷新中

    /**
     * 向上滑动时是否已经向子view补发过DOWN事件
     */
    private boolean moveStarted;

    /**
     * Buffer for the staggered grid's first visible positions, created once with the span count;
     * only index 0 is read.
     */
    private int[] lastPositions;
    /**
     * Stays -1 while the content is not a RecyclerView or has no layout manager, so every event
     * then takes the not-at-top branch.
     */
    private int firstVisiblePosition = -1;
    private RecyclerView recyclerView;
    private View contentView;
    /**
     * Paging touch slop; an UP after less movement than this, within 1000 ms, counts as a tap.
     */
    private int touchSlop;
    private float downY;
    /**
     * Y of the latest MOVE minus downY: positive when the finger has moved down, negative when it
     * has moved up.
     */
    private float dragDistance;
    private long downTime;//记录是点击还是滑动


    /**
     * Y of the latest intercepted event; finishRefresh copies it into downY so a touch still in
     * progress measures its drag from where the head finished collapsing.
     */
    private float lastY;

    /**
     * 刷新头部
     */
    private RefreshHead refreshHead;

    //刷新头部高度
    private int headHeight;


    /**
     * 滑动距离与刷新进度关系
     */
    private float headProgress;


    /**
     * 头部位置动画
     */
    private ValueAnimator animator;

    /**
     * Only the inflation constructor exists; initView adds the head here, before XML children are
     * attached, so the head takes index 0.
     */
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        // Index 1 is the first child from XML, since the head already holds index 0; the BELOW
        // rule makes the head's padding push the content down.
        contentView = getChildAt(1);
        ((RelativeLayout.LayoutParams)contentView.getLayoutParams()).addRule(RelativeLayout.BELOW,R.id.refresh_head);
        if(contentView instanceof RecyclerView){
            recyclerView = (RecyclerView)contentView;
        }
    }

    /**
     * Set by a tap's UP so the re-entrant call below turns the event back into an UP.
     */
    private boolean consumeNextUp;

    /**
     * When true, the head's padding is computed from 0 instead of from -headHeight.
     */
    private boolean dragFromHead;//是否从头部拖动

    /**
     * True between a DOWN and an UP handled at the top of the list; required for pushing a
     * refreshing head back up.
     */
    private boolean touchDown;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The position must be current before choosing between passing the event on and handling
        // the pull.
        updateFirstVisiblePosition();

        lastY = ev.getY();
        //如果recycler不在顶部 且头部动画没有在进行 交给子view处理
        if(firstVisiblePosition!=0){
            moveStarted = false;
            // While the head animator runs, events fall through to the pull handling below even if
            // the list is not at the top.
            if(animator!=null&&animator.isRunning()){
            }else{
                // Keeps downY current, so a drag that reaches the top of the list is measured from
                // here rather than from an old DOWN.
                downY = ev.getY();
                //刷新动画中 不再从头部拖动
                if(refreshHead.isAnimating()){
                    dragFromHead=false;
                }
                touchDown = false;
                return super.onInterceptTouchEvent(ev);
            }
        }
        if(consumeNextUp){
            if(ev.getAction() == MotionEvent.ACTION_DOWN){
                ev.setAction(MotionEvent.ACTION_UP);
            }
            consumeNextUp = false;
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();//准备记录
                downY  = ev.getY();
                dragDistance = 0;
                touchDown=true;
                // A DOWN on a visible refreshing head, or during a head animation, starts a drag
                // measured from the head's full height.
                if(refreshHead.isAnimating()&&refreshHead.getPaddingTop()>-headHeight){//刷新中且头部可见
                    dragFromHead = true;
                }else if(animator!=null&&animator.isRunning()){//头部动画进行中
                    dragFromHead = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                moveStarted = false;
                dragFromHead = false;
                touchDown=false;
                // Example: with touchSlop 16, a release after 300 ms with dragDistance 5 is a tap.
                // The event is flipped to DOWN and re-entered so the consumeNextUp branch flips it
                // back to UP; returning false lets the child receive the UP as the end of a click.
                if((System.currentTimeMillis()-downTime)<=1000&&Math.abs(dragDistance)<touchSlop){//如果没有滑动超出系统默认的触摸区域大小
                    dragDistance = 0;
                    consumeNextUp = true;
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    onInterceptTouchEvent(ev);
                    return false;
                }
                dragDistance = 0;
                if((animator!=null&&animator.isRunning())||(refreshState ==0)||refreshHead.getPaddingTop()==-headHeight){//动画进行中、空闲或头部已隐藏时不处理
                   return super.onTouchEvent(ev);
                }
                animator = new ValueAnimator();
                // Example: state 2 with padding 40 animates 40 to 0 over 250 ms, keeping the head
                // fully shown for the refresh.
                if(refreshState ==2){//如果是刷新状态 回到刷新高度
                    animator.setIntValues(refreshHead.getPaddingTop(),0);
                }else if(refreshState ==1){//如果是拖拽状态 收起头部
                    animator.setIntValues(refreshHead.getPaddingTop(),-headHeight);
                }else{//如果没有刷新状态的话取消
                    animator.setIntValues(refreshHead.getPaddingTop(),-headHeight);
                }
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        refreshHead.setPadding(0,(Integer) animation.getAnimatedValue(),0,0);
                        if(refreshState ==1){
                            // Shrinks the pull progress along with the collapse, e.g. progress 0.8
                            // at fraction 0.5 gives 0.4.
                            refreshHead.onPull(headProgress*(1-animation.getAnimatedFraction()));
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Only a settle to 0 from state 2, with the head reporting isAtRest(),
                        // starts the head animation and calls onRefresh.
                        if (refreshState ==2&&refreshHead.isAtRest()) {
                            refreshHead.startAnimation();
                            refreshState = 3;
                            if(refreshListener!=null){
                                refreshListener.onRefresh();
                            }
                        }
                    }
                });
                animator.setDuration(250);
                animator.start();
                return true;//返回true 把事件拦截 从而不调用onInterceptTouch的MOVE DOWN 而是交给自己处理  不使用recycle的默认动画
            case MotionEvent.ACTION_MOVE:
                dragDistance = ev.getY() - downY;//获取实际滑动距离 判断 向上还是向下  向下掉头 向上就放行交给recycler
                // Swallows moves while the head animates, so the list does not scroll underneath
                // it.
                if(animator!=null&&animator.isRunning()){//动画进行中时拦截事件
                    return true;
                }
                if(dragDistance>0){//下拉
                    // Threshold: with headHeight 100, 0.35 × drag must exceed 100, so a drag above
                    // about 286 px sets state 2.
                    if(refreshHead.isAtRest()&&(dragDistance*0.35f)>headHeight){//如果暂停状态并且超过了高度
                        refreshState = 2;//变成刷新状态
                    }else{

                        refreshState = 1;//如果大于0 就全都处于拖拽状态
                    }
                    if (dragFromHead) {//根据从何处开始决定
                        // From a visible head the padding starts at 0, so a 100 px drag gives
                        // padding 35.
                        refreshHead.setPadding(0,(int)(0+dragDistance*0.35f),0,0);
                    }else{
                        // Example: headHeight 100 and drag 200 give padding -100 + 70 = -30, so 70
                        // px of the head is revealed.
                        refreshHead.setPadding(0,(int)(-headHeight+dragDistance*0.35f),0,0);
                        // Progress reaches 1 at a drag of 2.5 × headHeight, e.g. drag 200 with
                        // headHeight 100 gives 0.8.
                        headProgress = dragDistance*1.0f/2.5f/headHeight;
                        if(!refreshHead.isAnimating()){//如果不处于动画状态
                            refreshHead.onPull(headProgress);
                        }
                    }
                }else if(dragDistance<0){//如果向上滑动
                    // An upward drag that began on a visible, refreshing head pushes the head back
                    // up and keeps the event.
                    if(dragFromHead&&touchDown&&refreshHead.getPaddingTop()>-headHeight&&refreshHead.isAnimating()){//如果处于动画状态 也禁止滑动
                        refreshHead.setPadding(0,(int)(0+dragDistance*0.35f),0,0);//让他继续滑动 向上逐渐减少
                        refreshState = 1;
                        return true;
                    }
                    // Other upward moves go to the list. The first is rewritten as DOWN so the
                    // child starts a gesture it never saw begin; later ones are sent as MOVE.
                    refreshState = 0;
                    if(!moveStarted){
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        moveStarted = true;
                    }else {
                        ev.setAction(MotionEvent.ACTION_MOVE);
                    }
                    if(refreshHead.getPaddingTop()>-headHeight){
                        refreshHead.setPadding(0,-headHeight,0,0);
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * One-shot: after the first layout pass, stores the head's measured height, hides the head
     * with negative top padding and removes the listener; headHeight is 0 until then.
     */
    private void observeHeadHeight(){
        refreshHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headHeight = refreshHead.getMeasuredHeight();
                refreshHead.setPadding(0,-headHeight,0,0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    refreshHead.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    refreshHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Leaves firstVisiblePosition unchanged when there is no RecyclerView or layout manager; a
     * staggered grid reports the first position of span 0.
     */
    private void updateFirstVisiblePosition(){
        if(recyclerView==null||recyclerView.getLayoutManager()==null){
            return;
        }
        if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
            if(lastPositions==null){
                lastPositions = new int[((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()];
            }
            ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(lastPositions);
            firstVisiblePosition = lastPositions[0];
        }else if(recyclerView.getLayoutManager() instanceof GridLayoutManager){
            firstVisiblePosition = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }else{
            firstVisiblePosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // For a linear list, a scroll offset of 0 is also treated as position 0.
            if(isAtTop()){
                firstVisiblePosition = 0;
            }
        }
    }

    private boolean isAtTop(){
        return recyclerView.computeVerticalScrollOffset()==0;
    }

    /**
     * Sets up the paging slop and the head; the head's id is what the content's BELOW rule in
     * onFinishInflate refers to.
     */
    private void initView(Context context){
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop  = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        refreshHead = new DiamondRefreshHead(context);
        refreshHead.setId(R.id.refresh_head);
        addView(refreshHead);
        observeHeadHeight();
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private OnRefreshListener refreshListener;



    /**
     * Posted to the head's message queue; the head is reset first, and nothing animates if it is
     * already hidden.
     */
    public void finishRefresh(){
        refreshHead.post(new Runnable() {
            @Override
            public void run() {
                refreshHead.reset();
                if(refreshHead.getPaddingTop()<=-headHeight){
                    return;
                }
                animator = new ValueAnimator();
                // Collapses from the current padding to -headHeight over 250 ms; refreshState is
                // left as it is.
                animator.setIntValues(refreshHead.getPaddingTop(),-headHeight);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        refreshHead.setPadding(0,(Integer)animation.getAnimatedValue(),0,0);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Clears the head drag and rebases downY to the latest Y, so a finger
                        // still down starts from zero drag.
                        dragFromHead = false;
                        downY = lastY;
                    }
                });
                animator.setDuration(250);
                animator.start();
            }
        });
    }
    /**
     * Listeners are removed before cancel, because cancel also triggers onAnimationEnd, which
     * could otherwise start a refresh on a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animator!=null&&animator.isRunning()){
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Called once the head has settled open from state 2 and its animation has started.
     */
    public interface OnRefreshListener{
        void onRefresh();
    }
}
