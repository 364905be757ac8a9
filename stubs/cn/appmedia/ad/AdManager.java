/*
 * Stand-in for the appmedia ad SDK, which is not rebuilt here: it takes the app id and shows no
 * ads.
 */
package cn.appmedia.ad;

public class AdManager {
	public static void setAid(String id) {
	}
}
