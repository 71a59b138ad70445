/*
 * Turns a bitmap into PNG bytes at quality 100 and returns the buffered bytes. When asked, it
 * recycles the source after compressing, so the caller must not use it afterwards. A failure while
 * closing the in-memory stream is only logged.
 */
package cn.com.miroro.mobile.account.login.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import cn.com.miroro.mobile.common.log.Logger;

public class BitmapUtil {
	/** 
     * Description: 将图片压缩为PNG字节数组 
     * @return byte[]
     */  
    public static byte[] compressBitmap(Bitmap src, boolean needRecycle) {  
        ByteArrayOutputStream output = new ByteArrayOutputStream();  
        src.compress(Bitmap.CompressFormat.PNG, 100, output);  
        if (needRecycle) {  
            src.recycle();  
        }  
  
        byte[] result = output.toByteArray();  
        try {  
            output.close();  
        } catch (Exception e) {  
            Logger.logException(e);
        }  
  
        return result;  
    }
}
