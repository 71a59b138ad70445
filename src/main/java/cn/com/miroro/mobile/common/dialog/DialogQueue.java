/*
 * Queues BaseDialogs in descending tag order and shows the head. show decides whether a new dialog
 * displaces the one on screen, and onDismiss removes a closed dialog and shows the next. A dialog
 * whose activity is gone or finishing is dropped instead of shown.
 */
package cn.com.miroro.mobile.common.dialog;

import android.app.Activity;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one dialog on screen at a time. The queue and current dialog are static, so every instance
 * shares them.
 */
public class DialogQueue implements DismissListener {
	/**
	 * Sorted by descending tag; index 0 is the dialog that is on screen or about to be.
	 */
	private static List<BaseDialog> dialogQueue = new ArrayList<BaseDialog>();
	/**
	 * Set by showNext to the head it picked, even when that head is then dropped because it cannot
	 * be shown.
	 */
	private static BaseDialog currentDialog = null;
	private static DialogQueue instance = null;

    private DialogQueue(){
    }
    
    
    public static DialogQueue getInstance(){
    	if(instance == null){
    		instance = new DialogQueue();
    	}
    	
    	return instance;
    }
    

	/**
	 * Returns false only for a null dialog or one without a dismiss callback. A dialog whose
	 * activity is finishing is still queued and still gets true.
	 */
	public static boolean show(BaseDialog dialog){
        boolean result = true;
        if (dialog==null || dialog.getDismissCallback()==null) {
            Logger.printWarning("DialogManger", "showDlg  invalid Dialog");
            result = false;
            return result;
        }
        
        // Example: with tag 3 on screen, a new tag 5 dismisses the 3, removes it from the queue
        // for good and shows the 5. A new tag 3 or lower just waits in the queue.
        if(dialogQueue.size() > 0 && currentDialog!= null){
        	// a dialog with a higher tag replaces the one on screen
        	if(currentDialog.getTag() < dialog.getTag()){
        		// Detached before dismissing, so the removal below is what takes it off the queue.
        		currentDialog.setDismissCallback(null);
        		if(canShow(currentDialog)){
        			currentDialog.dismiss();
        		}
        		dialogQueue.remove(currentDialog);
        		
        		enqueue(dialog);
        		
        		showNext();
        	}else{
        		enqueue(dialog);
        		
        		// If the dialog on screen has lost its activity, it is dropped so the new head can
        		// show.
        		if(!canShow(currentDialog)){
        			dialogQueue.remove(currentDialog);
        			showNext();
        		}
        	}
        }else{
    		enqueue(dialog);
    		showNext();
        }
        
        return result;
    }

	// keeps the queue ordered by descending tag
	private static void enqueue(BaseDialog dialog) {
		int len = dialogQueue.size();
		if(len > 0){
			for(int i = 0; i < len; i++){
				BaseDialog dialog2 = dialogQueue.get(i);
				// The new dialog goes before the first strictly lower tag, so equal tags keep
				// arrival order: tags [5,3] plus a new 3 give [5,3,3].
				if(dialog2.getTag() < dialog.getTag()){
					dialogQueue.add(i, dialog);
					return;
				}
			}
		}
		
		dialogQueue.add(dialog);
		// Logged only when the dialog is appended at the tail; an insert returns before this line.
		Logger.printWarning("DialogBoxManager","addTask ok size = "+dialogQueue.size());
	}
    
    private static void showNext() {
		if(dialogQueue.size() > 0){
			// Heads whose activity is gone or finishing are dropped until one shows or the queue
			// is empty.
			currentDialog = dialogQueue.get(0);
			// Each dead dialog at the head adds one level of recursion.
			if(canShow(currentDialog)){
				currentDialog.show();
			}else{
				dialogQueue.remove(currentDialog);
				showNext();
			}
		}
	}

	/**
	 * The tag is matched against getDialogId; only the first match is removed.
	 */
	@Override
	public void onDismiss(int tag) {
		// A tag that matches no dialog id removes nothing and shows no next dialog.
		int len = dialogQueue.size();
		Logger.printWarning("DialogBoxManager", "dismiss id="+tag);
		for(int i = 0; i < len; i++){
			BaseDialog dialog = dialogQueue.get(i);
			if(dialog.getDialogId() == tag){
				dialogQueue.remove(i);
				Logger.printWarning("DialogBoxManager", "dismiss remove ok size = "+dialogQueue.size());
				showNext();
				break;
			}
		}
		
	}
	
    /**
     * The dialog's context must resolve through CommonUtils.getActivity to an Activity that is not
     * finishing.
     */
    private static boolean canShow(BaseDialog dialog) {
    	if(dialog != null){
			Activity activity = CommonUtils.getActivity(dialog.getContext());
			if(activity != null && !activity.isFinishing()){
				return true;
			}
		}
    	
    	return false;
    }
	
    
    public static void clearQueue(){
    	// currentDialog is left unchanged.
    	dialogQueue.clear();
    }
    
}
