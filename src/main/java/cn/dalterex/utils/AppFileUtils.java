/*
 * Gathers file and process helpers for the app: a storage-state check, copying a stream into the
 * app's private files, running chmod through ProcessBuilder, encoding URLs while keeping their
 * delimiters, pruning stale or superseded files in the private files directory, and starting an
 * APK install. saveStreamToFile and cleanOldFiles work through AppNavigator.getCurrentActivity(),
 * so they need a current activity. cleanOldFiles relies on compareVersionNames for its version
 * checks, and setFilePermissions and installApk both run chmod through runCommand.
 */
package cn.dalterex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import cn.dalterex.YunNanTV;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

public final class AppFileUtils {
	/**
	 * True only for MEDIA_MOUNTED, so storage mounted read-only reports false.
	 */
	public static boolean isExternalStorageMounted(){
		String state = Environment.getExternalStorageState();  
        if(state.equals(Environment.MEDIA_MOUNTED)){  
            return true;  
        }else{  
        	return false;
        } 
	}
	
	/**
	 * Writes ins into filename under the current activity's private files directory. ins is closed
	 * on every path, including the early return when filename is null.
	 */
	public static void saveStreamToFile(String filename,InputStream ins) {
		if(filename==null||ins==null){
			if(ins!=null){
				try{
					ins.close();
				}catch(Exception e){					
				}
			}
			return;
		}
		DataOutputStream lDataOutputStream=null;
		BufferedInputStream input =null;
		try {
			input =new BufferedInputStream(ins, 1024);
			// MODE_PRIVATE truncates any existing file of the same name; a failed copy removes the
			// partial file.
			lDataOutputStream = new DataOutputStream(AppNavigator.getCurrentActivity().openFileOutput(filename, Context.MODE_PRIVATE));
			int nRead=0;
			byte[] data = new byte[1024];
			// Writes only nRead bytes because a read can fill part of the buffer; a 2500-byte
			// stream goes out as 1024, 1024 and 452.
			while ((nRead = input.read(data)) != -1) {
				lDataOutputStream.write(data, 0, nRead);
			}
			lDataOutputStream.flush();
			ins.close();
		}catch (Exception e) {
			e.printStackTrace();
			// The file is deleted only if the output stream was opened, since only then can this
			// call have created it.
			if(lDataOutputStream!=null){
				AppNavigator.getCurrentActivity().deleteFile(filename);
			}
		}finally {
			if(ins!=null){
				try{
					ins.close();
				}catch(Exception e){					
				}
			}
			if(lDataOutputStream!=null){
				try{
					lDataOutputStream.close();
				}catch(Exception e){					
				}
			}
			if(input!=null){
				try{
					input.close();
				}catch(Exception e){					
				}
			}
		}
	}
	
	/**
	 * Runs the command directly without a shell and returns stderr, then a newline, then stdout,
	 * decoded with the platform charset. response is set only after both streams are read, so any
	 * exception yields "". The process is destroyed in finally.
	 */
	private static String runCommand(String[] command){
		InputStream errorInputStream=null,standInputStream=null;
		Process process=null;
		ProcessBuilder pb = new ProcessBuilder(command);
		String response = "";
		try {
			ByteArrayOutputStream response_outs=new ByteArrayOutputStream();
			process = pb.start();
			errorInputStream = process.getErrorStream();
			int ch;			
			while((ch=errorInputStream.read())!=-1){
				response_outs.write(ch);
			}
			response_outs.write('\n');
			standInputStream = process.getInputStream();
            int ch2;
            while ((ch2 = standInputStream.read()) != -1) {
            	response_outs.write(ch2);
            	
            }
            byte[] data = response_outs.toByteArray();
            response = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (errorInputStream != null) {
					errorInputStream.close();
				}
				if (standInputStream != null) {
					standInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
		}
		return response;
	}
	
	/**
	 * Octal modes: 705 gives the owner full access and others read and search on the directory;
	 * 604 gives the owner read/write and others read on the file; the group gets nothing. The
	 * command output is discarded.
	 */
	public static void setFilePermissions(String dirPath,String filePath){
		runCommand(new String[] { "chmod", "705", dirPath });
		runCommand(new String[] { "chmod", "604", filePath });
	}
	
	public static String encodeUrl(String url) {
		try {
			if (url.indexOf("%") == -1) {
				url = URLEncoder.encode(url, "utf-8");
				url = url.replace("%3A", ":");
				url = url.replace("%2F", "/");
				url = url.replace("%3F", "?");
				url = url.replace("%26", "&");
				url = url.replace("%3D", "=");
				url = url.replace("+", "%20");
				return url;
			}
		} catch (Exception e) {
		}
		return url;
	}
	
	/**
	 * Files unmodified for over an hour are deleted. Newer .apk files are deleted when they cannot
	 * be parsed or their versionCode is not above AppNavigator.getVersionCode(). Any other newer
	 * file is deleted when another file shares its prefix before the last '_' and has a higher
	 * number, so logo_3.png goes when logo_5.png exists.
	 */
	public static void cleanOldFiles(){
		File[] files=AppNavigator.getCurrentActivity().getFilesDir().listFiles();
		String file_name,file_name2;
		long now=System.currentTimeMillis();
		for(File file:files){
			if(now-file.lastModified()>3600*1000){ //more than an hour
				file.delete();
			}else{
				file_name=file.getName();
				if(file_name.toLowerCase().endsWith(".apk")){
					PackageInfo info=AppNavigator.getCurrentActivity().getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(),0);
					if(info==null||info.versionCode<=AppNavigator.getVersionCode()){
						file.delete();
					}
				}else{
					for (File file2:files) {
						file_name2 = file2.getName();
						if (!file_name.equals(file_name2)) {							
							int index = file_name.lastIndexOf("_");
							int index2 = file_name2.lastIndexOf("_");
							// Equal indexes mean equal-length prefixes. index > 0 skips names with
							// no '_' or with '_' as the first character.
							if (index == index2 && index > 0) {
								String tag1 = file_name.substring(0, index);
								String tag2 = file_name2.substring(0, index2);
								if (tag1.equalsIgnoreCase(tag2)) {
									if (compareVersionNames(file_name, file_name2) < 0) {
										file.delete();
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Compares the integers between the last '_' and the next '.', returning -1, 0 or 1: "a_3.png"
	 * against "a_12.png" gives 3 < 12, so -1. Unequal '_' positions or non-numeric parts give 0.
	 */
	private static int compareVersionNames(String name1,String name2) {
		int result=0;
		int index1 = name1.lastIndexOf("_");
		int index2 = name2.lastIndexOf("_");
		if(index1==index2){ 
			String newName1 = name1.substring(index1 + 1); 
			String newName2 = name2.substring(index2 + 1); 
	
			int temp1 = newName1.indexOf(".");
			int temp2 = newName2.indexOf(".");
			newName1 = newName1.substring(0, temp1);
			newName2 = newName2.substring(0, temp2);
			try {
				int n1 = Integer.parseInt(newName1);
				int n2 = Integer.parseInt(newName2);
				if (n1 < n2) {
					result = -1;
				} else if (n1 != n2) {
					result = 1;
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static void installApk(File file,Context lContext) {
		// Sets mode 604 so that other processes, such as the package installer, get read access to
		// the file.
		runCommand(new String[] { "chmod", "604", file.getAbsolutePath() });
		
		Intent lIntent = new Intent("android.intent.action.VIEW"); 
		// NEW_TASK lets startActivity work when lContext is not an Activity.
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		lIntent.setAction("android.intent.action.VIEW");
		lIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
		lContext.startActivity(lIntent);	
		
		YunNanTV app=AppNavigator.getApp();
		if(app!=null){
			app.markTokenChecked();
		}
	}
}
