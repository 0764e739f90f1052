/*
 * Shares one TouchEffectListener instance across every button passed to applyTouchEffect. Since a
 * view holds a single OnTouchListener, it replaces any listener the button had.
 */
package cn.dalterex.utils;

import android.view.View;
import android.widget.Button;

/**
 * <p>给按钮添加触摸效果的帮助类
 */
public final class TouchEffectHelper {

	public static final View.OnTouchListener touchEffectListener = new TouchEffectListener();

	/**
	 * 添加按钮触摸效果
	 * @param btn
	 */
	public static void applyTouchEffect(Button btn) {
		btn.setOnTouchListener(touchEffectListener);
	}

}
