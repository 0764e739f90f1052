package cn.dalterex.service;

/**
 * Network categories. NET_NO means no connection, as distinct from NET_UNKNOWN.
 */
public enum NetworkType  {
	NET_NO, //没有网络
	NET_2G, //2G网络
	NET_3G, //3G网络
	NET_4G, //4G网络
	NET_WIFI, //WIFI
	NET_UNKNOWN; //未知网络
	
	private NetworkType(){
	}
}
