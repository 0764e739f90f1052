/*
 * Background thread that posts to the configured server's api endpoint with a request number and
 * AppNavigator's last click time, then runs the supplied task. The task runs after a completed
 * request, and also when no client is available or any exception is thrown.
 */
package cn.dalterex.core;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

import cn.dalterex.utils.AppNavigator;

final class AsyncRunnerThread extends Thread {
	
	private final Runnable task; 
	
	AsyncRunnerThread(Runnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		String reqUrl = new StringBuilder(String.valueOf(ServerConfig.getInstance()
				.getServerUrl())).append("api?reqNo=9903&time=")
				.append(AppNavigator.lastClickTime).toString();
		try {
			HttpClient client = HttpUtils.getClient();
			// With no client the request is skipped, but the task still runs.
			if(client == null) {
				if(task != null)
					task.run();
				return;
			}
			HttpPost httpPost = new HttpPost(reqUrl);
			HttpResponse response = client.execute(httpPost);
			response.getStatusLine().getStatusCode();
			if(task != null)
				task.run();
		} catch (Exception e) {
			if(task != null)
				task.run();
		}
	}
}
