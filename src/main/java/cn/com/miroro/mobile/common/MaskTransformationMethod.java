/*
 * Masks part of a text view's displayed text without changing the underlying text. Inside a window
 * that starts at startIndex and is as long as maskString, every character that appears in
 * maskString is shown as '*'. Characters outside the window, and characters inside it that are not
 * in maskString, are shown unchanged. getOriginal and getReplacement give the parent class
 * matching arrays of equal length, which it uses for this per-character swap.
 */
package cn.com.miroro.mobile.common;

import android.text.method.ReplacementTransformationMethod;
import android.view.View;

public class MaskTransformationMethod extends ReplacementTransformationMethod{
	//开始替换的下标
	private int startIndex;
	 //结束替换的下标
	private int endIndex;
	private char[] originalChars = null;
	private  char[] maskChars = null;
	                              
    public MaskTransformationMethod(int startIndex,String maskString){
    	configure(startIndex,maskString);
    }
    
	@Override
	protected char[] getOriginal() {
		//要替换的字符
		return originalChars;
	}

	@Override
	protected char[] getReplacement() {
		//替换为的字符
		return maskChars;
	}
    
	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		// An empty source, or a startIndex that is negative or past the last character, returns
		// the source unchanged. A window running past the end is cut short by the min below.
		if(startIndex >= 0 && startIndex <= source.length() - 1) {
			CharSequence heading = source.subSequence(0, startIndex);
			CharSequence tailing = "";
			// Covers up to endIndex, or up to the end of the source when it is shorter.
			CharSequence mCharSequence = source.subSequence(startIndex, Math.min(endIndex, source.length()));
			mCharSequence = super.getTransformation(mCharSequence, view);
			if(endIndex < source.length()) {
				tailing = source.subSequence(endIndex, source.length());
			}
			return new StringBuilder(heading).append(mCharSequence).append(tailing);
		} else {
			return source;
		}
	}

	private void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	private void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	private void setOriginalChars(char[] originalChars) {
		this.originalChars = originalChars;
	}

	private void setMaskChars(char[] maskChars) {
		this.maskChars = maskChars;
	}
	
	/**
	 * Worked example: configure(3, "1234") sets startIndex 3, endIndex 7, original chars "1234"
	 * and mask chars "****". For "13812345678" the heading is "138", the window "1234" becomes
	 * "****" and the tail is "5678", so the text shows as "138****5678".
	 */
	public void configure(int startIndex, String maskString){
    	this.setStartIndex(startIndex);
    	this.setEndIndex(startIndex + maskString.length());
        this.setOriginalChars(maskString.toCharArray());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < maskString.length(); i++) {
            sb.append('*');
        }
        this.setMaskChars(sb.toString().toCharArray());
    }
}
