package cn.edu.pellazo.lcell.ui.widget;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when a wheel scrolling is started
 * by touch gesture or by scroll() method.<br/>
 * <p>The onScrollingFinished() method is called when a wheel scrolling is ended.
 * <p>The onScrollingStarted() and onScrollingFinished() methods can be used for 
 * disabling some UI elements.
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
