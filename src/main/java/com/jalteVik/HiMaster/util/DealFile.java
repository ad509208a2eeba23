/*
 * Static file helpers that copy from a raw resource or between paths, delete files and folder
 * trees, and replace a file with a backup either by rename or by copy-then-delete. Exceptions are
 * caught and printed, so callers see failure only through the returned flag or code, and the void
 * methods report nothing. close is the shared null-tolerant closer used in the finally blocks.
 */
package com.jalteVik.HiMaster.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * 文件操作
 * 详细说明：封装了复制文件、删除文件和改名等操作
 * 
 */
public class DealFile {   

	/**
	 * Accepts null so finally blocks can close streams that were never opened; a failure to close
	 * is printed, not thrown.
	 */
	public static void close(Closeable s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void mkDirs(String path) {
		File newDir = new File( path );
		if (!newDir.exists()) {
			newDir.mkdirs();
		}
	}
    /**
     * 资源文件拷贝：从资源文件拷贝到其他文件
     * 详细说明：从资源文件拷贝到其他文件
     * @param AppContext
     * @param desFilePath 目的文件
     * @param rcId 源文件资源ID
     * @return （0=目的文件已存在,1=success,2=failed）
     */
  	@SuppressLint({ "NewApi", "ParserError" })  
	public static final int copyFileFromRaw(Context AppContext, String desFilePath, int rcId) {
  		// ret stays 0 when the destination already exists; in that case nothing is copied and
  		// chmod does not run.
  		int ret = 0;
        File file = new File(desFilePath);
        if (!file.exists()) {
            InputStream   is = AppContext.getResources().openRawResource(rcId);
            FileOutputStream fos = null;
            byte[] buffer = new byte[8192];
            try {    
                fos = new FileOutputStream(desFilePath);
                int count = 0;    
                // read returns -1 at end of stream, which ends the loop.
                while ( (count = is.read(buffer)) > 0) {
                    fos.write(buffer,0,count);
                }
                ret = 1;
            } catch (Exception e) {
            	ret = 2;
                e.printStackTrace();
            } finally {
            	close(fos);
            	close(is);
            }  
            // Removing the partial file makes a later call find the destination missing and copy
            // again, instead of returning 0.
            if (ret == 2) {
            	file.delete();
            }
            
            // chmod also runs after a failed copy. Its outcome never changes ret. 600 grants read
            // and write to the owner alone.
            try{
				Runtime run = Runtime.getRuntime();
				String[] cmd = {"chmod", "600", desFilePath};
				Process p =run.exec(cmd,null,null);
				p.waitFor();
			}catch(Exception e){
				e.printStackTrace();
			}
        }   
        return ret;  
    }
  	  
	/**
     * 文件拷贝：从第一个文件拷贝到第二个文件
     * 详细说明：从第一个文件拷贝到第二个文件
     * @param srcFilePath 源文件
     * @param destFilePath 目的文件
     * @return true=sucess,false=failed
     */
	@SuppressLint("NewApi")  
	public static final boolean copyFile(String srcFilePath, String destFilePath) {
		boolean bOk = false;
		FileInputStream fin = null;  
		FileOutputStream fout = null;  
		FileChannel srcChannel = null;  
		FileChannel dstChannel = null;  
		try {
			fin = new FileInputStream(srcFilePath);
			// Opening the output stream creates destFilePath or truncates it.
			fout = new FileOutputStream(destFilePath);
			srcChannel = fin.getChannel(); 
			dstChannel = fout.getChannel();
			long size = srcChannel.size();
			// transferFrom copies from position 0 up to size bytes in one call; bOk becomes true
			// as soon as it returns without throwing, whatever byte count it reports.
			dstChannel.transferFrom(srcChannel,0, size);  
			bOk = true;
		} catch ( Exception e) {
			e.printStackTrace();
		} finally {
			// Channels are closed before their streams; close skips any that stayed null after an
			// early failure.
			close(srcChannel);
			close(dstChannel);
			close(fin);
			close(fout);
		}

		return bOk;
    }  
      
    /**
     * 删除文件
     * 详细说明：删除指定文件
     * @param delFilePath 删除的文件
     * @return true=sucess,false=failed
     */
    public static final boolean deleteFile(String delFilePath) {  
    	boolean bOk = false;
    	try {
    		// Returns false for a missing path or a directory; only regular files are deleted.
    		File file = new File(delFilePath);
    		if (file.exists()) {
    			if (file.isFile()) {
    				bOk = file.delete();
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return bOk;  
    } 
    
    /**
     * 改名字
     * 详细说明：把bakFilePath文件改名字为toFilePath
     * @param toFilePath 目的文件
     * @param bakFilePath 源文件
     * @return true=sucess,false=failed
     */
    public static final boolean recoverFile(String toFilePath, String bakFilePath) {
    	boolean bOk = false;
    	try {
    		File bak = new File(bakFilePath);
    		if (bak.exists()) {
    			if (bak.isFile()) {
    				File to = new File(toFilePath);
    				if (to.exists() && to.isFile()) { // 存在要删除
    					to.delete();
    				}
    				// On success bak is gone and its content sits at toFilePath; a missing or
    				// non-file bak leaves both paths untouched and returns false.
    				bOk = bak.renameTo(to);
    			}
    		}
    	} catch ( Exception e ) {
    		e.printStackTrace();
    	}
		return bOk;
    }  
    
    // 把bak复制为to，再删除bak文件
    public static final boolean recoverFile_move(String toFilePath, String bakFilePath) {
    	boolean bOk = false;
    	// The loop body runs at most once and works as an if on bak existing. The result is what
    	// copyFile returns, and bak is deleted only after a successful copy.
    	for (File bak = new File(bakFilePath); bak.exists();) {
    		File to = new File(toFilePath);
    		if (to.exists()) {
    			to.delete();
    		}
    		bOk = copyFile(bakFilePath, toFilePath);
    		if (bOk) {
    			deleteFile(bakFilePath);
    		}
    		break;
    	}
		return bOk;
    }
    
    /**
     * 删除文件夹
     * 详细说明：删除指定文件夹
     * @param folderPath 删除的文件夹
     */
    public static void delFolder(String folderPath) {  
        // delete succeeds only on an empty directory, so any entry that delAllFile could not
        // remove keeps the folder in place.
        try {  
            delAllFile(folderPath); //删除完里面所有内容  
            File myFilePath = new File(folderPath);  
            myFilePath.delete(); //删除空文件夹  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
  
    /**
     *  删除指定文件夹下所有文件
     * @param path 文件夹完整绝对路径
     * @return
     */
    public static boolean delAllFile(String path) {  
        // Returns false only for a missing path or a non-directory; otherwise it returns true even
        // if some deletions failed.
        boolean flag = false;  
        File file = new File(path);  
        if (!file.exists()) {  
            return flag;  
        }  
        if (!file.isDirectory()) {  
            return flag;  
        }  
        String[] tempList = file.list();  
        File temp = null;  
        for (int i = 0; i < tempList.length; i++) {  
            // Adds a separator only when the path lacks one, e.g. "/a/" + "b" and "/a" + "b" both
            // give "/a/b".
            if (path.endsWith(File.separator)) {  
                temp = new File(path + tempList[i]);  
            } else {  
                temp = new File(path + File.separator + tempList[i]);  
            }  
            if (temp.isFile()) {  
                temp.delete();  
            }  
            if (temp.isDirectory()) {  
                // Child directory paths are built with "/"; delFolder itself calls delAllFile
                // again, so its second pass finds the subdirectory already empty before removing
                // it.
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件  
                delFolder(path + "/" + tempList[i]);//再删除空文件夹  
            }  
        }  
        flag = true;  
        return flag;  
    }  
}
