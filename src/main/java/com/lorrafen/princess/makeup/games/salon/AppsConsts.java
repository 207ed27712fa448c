/*
 * Holds app-wide settings read by NDKReciever: the photo folder name, ad unit IDs, the URLs of the
 * two promotion lists, the JSON key for message parameters, the strings showAD matches, and a set
 * of unlock keys. contxt is a mutable static. FB_TEXT is built while the class initializes.
 */
package com.lorrafen.princess.makeup.games.salon;

public class AppsConsts {

	public static  AppActivity contxt = null;

	public static final String PROJECT_NAME					= "princess.makeup.games.salon";
	public static final String AD_MOB_BANNER_ID 			= "ca-app-pub-0000000000000000/0000000000";
	public static final String AD_MOB_INTERSTITIAL_ID  		= "ca-app-pub-0000000000000000/1111111111";

	/**
	 * JSON key under which each message's single string parameter is stored. For example,
	 * sendInAppMsgToCpp puts the banner height under this key.
	 */
	public static final String BUNDLE_ID					= "bundleid";	

	public static boolean ENABLE_LOG 						= true ;
	public static String START_GAMES_URL					= "http://localhost:8000/start_games.txt";
	public static String END_GAMES_URL						= "http://localhost:8000/end_games.txt";
	public static final String LOAD_ADMOB					= "loadADMob";
	public static final String LOAD_ADMOB_INTER 			= "loadAdmobInter";

	public static boolean TEST_PURCHASE                     = false;


	public static final String kUnlockBeards                =  "beardsalon_unlock_beards";


	public static final String kUnlockMoches                =  "beardsalon_unlock_moches";
	public static final String kUnlockKochi                 =  "beardsalon_unlock_kochi";

	public static final String kUnlockGlasses               =  "beardsalon_unlock_glasses";

	public static final String kUnlockShirts               =  "beardsalon_unlock_shirts";


	/**
	 * Built from AppActivity.app_context when the class first loads, so app_context must be set
	 * before any code touches AppsConsts.
	 */
	public static final String FB_TEXT = "Hey Folks, try out our new game Plane Wash. Wash the dirt from the plane and make it shine by using the tools available. Isn't it exciting? So what are you waiting for, download it now for free and enjoy!!"
			                              +"Hurry Download Now https://play.google.com/store/apps/details?id="+ AppActivity.app_context.getPackageName();
}
