package cn.com.miroro.mobile.cart.ftz;

/**
 * Implemented by the FTZ cart screen; updateButtons is called when the items or the summary must be
 * redrawn.
 */
public interface CartFtzView {
	
	//cart items / summary updated callback
	public void updateButtons();

}
