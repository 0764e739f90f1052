/*
 * Callback that receives the cumulative number of bytes written so far.
 */
package cn.dalterex.core;

public interface ProgressListener {
	
    void onProgress(long transferred);
    
}
