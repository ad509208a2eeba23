/*
 * Static HTTP helpers for the app. downloadFile streams a URL into a ".temp" file under
 * MasterApp.DOWNLOAD_TEMP_PATH and reports percent progress through ProgressControl. It then
 * checks the byte count and an optional MD5 before DealFile.recoverFile_move moves the file to its
 * destination. checkRepeatDown and the shared static downloadList stop two downloads of the same
 * file name from running at once: the name is added at the start and removed in the finally block.
 * The MD5 helpers give lowercase hex digests, GetUTF8Encoder URL-encodes text, and
 * isConnectInternet asks ConnectivityManager about the active network.
 */
package com.jalteVik.HiMaster.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.util.DealFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.cookie.Cookie;

public class MyHttpURLConnection_Util {
	/**
	 * The values are milliseconds, as passed to setConnectTimeout and setReadTimeout, so
	 * TimeOutSecond_5 means 5000 ms.
	 */
	public static final int TimeOutSecond_1=1000;
	public static final int TimeOutSecond_2=2000;
	public static final int TimeOutSecond_3=3000;
	public static final int TimeOutSecond_5=5000;
	public static final int TimeOutSecond_10=10000;
	public static final int TimeOutSecond_20=20000;
	public static final int TimeOutSecond_30=30000;
	

	public static Cookie cookie = null;
	public static String tickets = "tickets";
	/**
	 * File names of downloads in progress, shared across threads. Every access goes through the
	 * class lock: checkRepeatDown is static synchronized, and the finally block locks the class.
	 */
	public static ArrayList<String> downloadList = new ArrayList<String>();
	
	/**
	 * Returns the text after the last slash, so "a/b/c.zip" gives "c.zip". A string with no slash
	 * comes back whole, and null or empty gives "".
	 */
	public static String getURLFileName(String sUrl){
		if(sUrl==null||sUrl.equals("")){return "";}
		return sUrl.substring(sUrl.lastIndexOf("/")+1);
	}
	public static boolean downloadFile(String pathURL,String pathFile,String md5){
		return downloadFile(pathURL,pathFile,md5,null);
	}
	public static boolean downloadFile(String pathURL,String pathFile,String md5,ProgressControl ui) {
		//临时文件夹
		String temdir = MasterApp.DOWNLOAD_TEMP_PATH;
	    
		int fileLength;
		InputStream inStream = null;
		FileOutputStream fs = null;
		// The file name is both the duplicate key and the temp file name, so two URLs that end in
		// the same name count as one download.
		String fName=pathURL.substring(pathURL.lastIndexOf("/")+1);
		boolean bDown = false;
		try {
			// A duplicate returns false while bDown is still false, so the finally block does not
			// remove the entry owned by the running download.
			if(checkRepeatDown(fName)){return false;}
			bDown = true;
			
			String d_temPathFile_zip =temdir+fName+".temp"; 
			File adsTemp_zip = new File(d_temPathFile_zip);
			if(adsTemp_zip.exists()){adsTemp_zip.delete();}
			URL url = new URL(pathURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(); // 连接
		    // 下面俩个，针对getContentLength，为-1解决方法
			conn.setRequestProperty("Accept-Encoding", "");
			conn.setConnectTimeout(TimeOutSecond_5);
		    conn.setReadTimeout(TimeOutSecond_30);
			// If the server sends no length, fileLength is -1 and the check after the loop fails,
			// so the method returns false. A length of 0 with a non-empty body divides by zero in
			// the progress call, and the catch block returns false.
			fileLength = conn.getContentLength();
			conn.connect(); // 连接

			inStream = conn.getInputStream(); // 通过输入流获取下载数据
			fs = new FileOutputStream(adsTemp_zip); // 作文件流写入
			byte[] buffer = new byte[1024]; // 存放数据
			int byteread = 0;
			int total_len=0;
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
				total_len=total_len+byteread;
				if (ui!=null){
					// The long cast keeps total_len*100 from overflowing int on files over about
					// 21 MB. For example, 512 of 1024 bytes reports 50.
					ui.stepControl((long)total_len*100/fileLength);
				}
			}
			fs.close();
			conn.disconnect();
			// On a length mismatch the temp file stays on disk, and fs is set to null because it
			// is already closed.
			if(total_len!=fileLength){fs = null;return false;}
			
			if (md5!=null){
				File file = new File(d_temPathFile_zip);
				FileInputStream in = new FileInputStream(d_temPathFile_zip);
				FileChannel ch = in.getChannel();
				String fileMD5 = "";
				// Maps the whole temp file read-only and hashes it. The comparison below ignores
				// case, so an expected digest in either case matches.
				fileMD5 = calcMD5(ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length()));
				fileMD5.toUpperCase();
				in.close();
				if(!fileMD5.equalsIgnoreCase(md5)){
					return false;
				}else{
					// The temp file is moved into place only after the checks pass; on an MD5
					// mismatch it stays in the temp folder.
					DealFile.recoverFile_move(pathFile,d_temPathFile_zip);
				}		
			}else{ 
				DealFile.recoverFile_move(pathFile,d_temPathFile_zip);
			}
			return true;
		} catch (Exception e) {
			Log.e("error", "Exception---" + e.getMessage());
			return false;
		} finally {
			// Removing the name lets a later call download the same file again, whether this
			// attempt succeeded or failed.
			if(bDown){synchronized(MyHttpURLConnection_Util.class){downloadList.remove(fName);}}
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception e) {
				}
			}
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}
			inStream = null;
		}
	}
	/**
	 * Returns null if the encoding is unsupported. Form encoding turns a space into "+".
	 */
	public static String GetUTF8Encoder(String src){
		String s=null;
		try {
			s=URLEncoder.encode(src,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	static ProgressControl pc;
	public static void setProgressControl(ProgressControl ui){
		pc=ui;
	}
	
	/**
	 * Hashes the buffer's bytes from position to limit. Each digest byte is shifted into 0..255
	 * and written as two lowercase hex digits, so -1 gives "ff" and 10 gives "0a", 32 characters
	 * in all. Returns "" if MD5 is unavailable.
	 */
	public static String calcMD5(ByteBuffer buffer) { 
	    String s = null; 
	      
	    try { 
	        java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5"); 
	        md.update(buffer); 
	        byte tmp[] = md.digest();          // MD5 的计算结果是一个 128 位的长整数，用字节表示就是 16 个字节 
	        StringBuffer buf = new StringBuffer("");
	          for (int offset = 0; offset < tmp.length; offset++) {
	                int i = tmp[offset];
	                if (i<0)
	                    i += 256;
	                if (i<16)
	                    buf.append("0");
	                buf.append(Integer.toHexString(i));
	            }
	        s=buf.toString();
	        
	    } 
	    catch (NoSuchAlgorithmException e) { 
	    	e.printStackTrace(); 
	    	return "";
	    } 
	    
	    return s; 
	}
	/**
	 * Same hex formatting as the ByteBuffer overload, applied to a whole array.
	 */
	public static String calcMD5(byte[] bytesSource) { 
	    String s = null; 
	      
	    try { 
	        java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5"); 
	        md.update(bytesSource); 
	        byte tmp[] = md.digest();          // MD5 的计算结果是一个 128 位的长整数，用字节表示就是 16 个字节 
	        StringBuffer buf = new StringBuffer("");
	          for (int offset = 0; offset < tmp.length; offset++) {
	                int i = tmp[offset];
	                if (i<0)
	                    i += 256;
	                if (i<16)
	                    buf.append("0");
	                buf.append(Integer.toHexString(i));
	            }
	        s=buf.toString();
	        
	    } 
	    catch (NoSuchAlgorithmException e) { 
	    	e.printStackTrace(); 
	    	return "";
	    } 
	    
	    return s; 
	}
	public static String getMD5(String plainText) { 
		// getBytes uses the platform default charset, so the digest of non-ASCII text depends on
		// that charset.
		return calcMD5(plainText.getBytes()); 
	}

	public interface ProgressControl{
		public void messageControl(String message);
		/**
		 * downloadFile passes a percentage here, 0 to 100 when the length is known.
		 */
		public void stepControl(double stepLen);
	}
	/**
	 * Returns true only when an active network exists and reports itself available; with no active
	 * network the info is null and the result is false.
	 */
	public static boolean isConnectInternet(Context act){
		ConnectivityManager conManager = (ConnectivityManager) (act.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
		    return networkInfo.isAvailable();
		}
		return false;
	}
	
	/**
	 * Checks and adds under the class lock in one step. A caller that gets false now owns the
	 * entry and must remove it when done, as downloadFile does in its finally block.
	 */
	public static synchronized boolean checkRepeatDown(String fName){
		for(String fn:downloadList){
			if(fn.equals(fName)){
				return true;
			}
		}
		downloadList.add(fName);
		return false;
	}
}
