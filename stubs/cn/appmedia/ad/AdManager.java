/*
 * Stand-in for the appmedia ad SDK, which is not rebuilt here: it only keeps the app id the app
 * hands it, and shows no ads.
 */
package cn.appmedia.ad;

public class AdManager {
	private static String aid;

	public static void setAid(String id) {
		aid = id;
	}
}
