/*
 * Switches among the children of the ViewFlipper base by id, sliding horizontally in a direction
 * chosen from the children's positions. Four slide animations are loaded once and reused by every
 * switch, and setFlipAnimationDuration retunes all four together. showViewById(int) always
 * animates, while the two-argument form can switch instantly by clearing the animations, which are
 * always set before setDisplayedChild is called.
 */
package jp.co.ixrorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import jp.co.ixrorio.launcher.util.AnimationUtils;
import jp.co.ixrorio.widget.viewflipper.R;

/**
 * 横の移動のみをを切り替え時に設定した ViewFlipper です。
 *
 */
public class HScrollViewFlipper extends ViewFlipper {

    /** アニメーション時間のデフォルト */
    public static final int DEFAULT_DURATION = 400;
    
    /** 左開始時ロードアニメーション */
    private final Animation leftIn;

    /** 左終了時ロードアニメーション */
    private final Animation leftOut;

    /** 右開始時ロードアニメーション */
    private final Animation rightIn;

    /** 右終了時ロードアニメーション */
    private final Animation rightOut;
    
    public HScrollViewFlipper(Context context) {
    	this(context, null);
    }

    /**
     * インスタンスを生成します。 
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public HScrollViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Each slide starts at DEFAULT_DURATION, 400 ms, until setFlipAnimationDuration changes
        // it.
        leftIn = AnimationUtils.loadAnimation(context, R.anim.left_in, DEFAULT_DURATION);
        leftOut = AnimationUtils.loadAnimation(context, R.anim.left_out, DEFAULT_DURATION);
        rightIn = AnimationUtils.loadAnimation(context, R.anim.right_in, DEFAULT_DURATION);
        rightOut = AnimationUtils.loadAnimation(context, R.anim.right_out, DEFAULT_DURATION);
    }
    
    /**
     * アニメーション時間を設定します。 
     *
     * @param durationMillis 設定時間
     */
    public void setFlipAnimationDuration(long durationMillis) {
        leftIn.setDuration(durationMillis);
        leftOut.setDuration(durationMillis);
        rightIn.setDuration(durationMillis);
        rightOut.setDuration(durationMillis);
    }
    
    @Override
    public boolean showViewById(int id) {
        return showViewById(id, true);
    }
   
    /**
     * 子Viewを切り替えます。
     * 
     * @param id 子Viewの id
     * @param animation アニメーションを実行する場合は true
     * @return 子Viewの切り替えに成功した場合は true
     * @throws IllegalArgumentException 指定した id の Viewが存在しない場合
     */
    public boolean showViewById(int id, boolean animation) {
        boolean result = false;
        View currentView = getCurrentView();
        // Returns false without any change when the wanted child is already shown.
        if(currentView.getId() == id) {
            return result;
        }
        
        // An unknown id raises IllegalArgumentException rather than returning false, so false only
        // means no switch was needed.
        View nextView = findChildViewById(id);
        if(nextView == null) {
            throw new IllegalArgumentException("id");
        }
        
        result = true;
        int displayedChild = indexOfChild(nextView);
        
        if(animation) {
            int cuurentIndex = indexOfChild(currentView);
            // Moving to a later child uses the left pair and moving to an earlier one uses the
            // right pair: going from index 0 to 2 gives left_in and left_out, while going from 3
            // to 1 gives right_in and right_out.
            if(cuurentIndex < displayedChild) {
                setInAnimation(leftIn);
                setOutAnimation(leftOut);
            } else {
                setInAnimation(rightIn);
                setOutAnimation(rightOut);
            }
        } else {
            // Nulls stop slides left over from an earlier animated call from running on this
            // switch.
            setInAnimation(null);
            setOutAnimation(null);
        }
        Log.d("Ag1", "Flipper::showViewById");
        
        setDisplayedChild(displayedChild);
        
        return result;
    }

}
