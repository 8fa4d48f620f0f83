package com.bravatro.gameframework;

public final class R
{
	public static final class attr
	{
		
		/**
		 * size related ads attributes
		 */
		public static final int adSize = 0x7f010000;
		
		public static final int adUnitId = 0x7f010002;

		
		/**
		 * Initial camera target longitude.
		 */
		public static final int cameraTargetLng = 0x7f01000c;

		
		/**
		 * Enables tilt gestures.
		 */
		public static final int uiTiltGestures = 0x7f010013;

		/**
		 * Enables rotate gestures.
		 */
		public static final int uiRotateGestures = 0x7f010011;

		/**
		 * Enables zoom gestures.
		 */
		public static final int uiZoomGestures = 0x7f010015;

		public static final int cameraTilt = 0x7f01000d;

		
		/**
		 * Enables zoom controls.
		 */
		public static final int uiZoomControls = 0x7f010014;

		
		/**
		 * Initial camera zoom.
		 */
		public static final int cameraZoom = 0x7f01000e;

		
		/**
		 * Enables compass.
		 */
		public static final int uiCompass = 0x7f010010;

		/**
		 * Initial camera target latitude.
		 */
		public static final int cameraTargetLat = 0x7f01000b;

		public static final int cameraBearing = 0x7f01000a;

		/**
		 * Enables scroll gesture.
		 */
		public static final int uiScrollGestures = 0x7f010012;

		public static final int zOrderOnTop = 0x7f010017;

		public static final int useViewLifecycle = 0x7f010016;

		public static final int mapType = 0x7f010009;

	

	}
	public static final class color
	{

		/**
		 * default color for the action bar splitter.
		 */
		public static final int common_action_bar_splitter = 0x7f080008;
	}
	public static final class drawable
	{

		/**
		 * A +1 button.
		 */
		public static final int ic_plusone_medium_off_client = 0x7f020030;

		/**
		 * A +1 button.
		 */
		public static final int ic_plusone_small_off_client = 0x7f020031;

		/**
		 * A +1 button.
		 */
		public static final int ic_plusone_standard_off_client = 0x7f020032;

		/**
		 * A +1 button.
		 */
		public static final int ic_plusone_tall_off_client = 0x7f020033;

	
	}
	public static final class id
	{

		/**
		 * Puts the map in hybrid mode.
		 */
		public static final int hybrid = 0x7f09000a;
		
		/**
		 * Puts the map in no map mode.
		 */
		public static final int none = 0x7f090009;

		/**
		 * Puts the map in normal mode.
		 */
		public static final int normal = 0x7f09000b;

		
		/**
		 * Puts the map in satellite mode.
		 */
		public static final int satellite = 0x7f09000c;

		
		/**
		 * Puts the map in terrain mode.
		 */
		public static final int terrain = 0x7f09000d;

		
	}
	public static final class integer
	{
		/**
		 * This specifies the version of the Google Play services client library code used to build
		 *         your APK. Use this version value with the
		 *         {@link com.google.android.gms.common.GooglePlayServicesUtil#isGooglePlayServicesAvailable}
		 *         method to ensure that the client has a compatible version of Google Play services
		 *         available.
		 */
		public static final int google_play_services_version = 0x7f0b0000;

	
	}
	public static final class string
	{

	
		/**
		 * Button text for a button that users can press to enable Google Play services.
		 */
		public static final int common_google_play_services_enable_button = 0x7f07000f;

		/**
		 * Long message for text displayed when Google Play services is disabled.
		 */
		public static final int common_google_play_services_enable_text = 0x7f07000e;

		/**
		 * Title for text displayed when Google Play services is disabled.
		 */
		public static final int common_google_play_services_enable_title = 0x7f07000d;

		/**
		 * Button text for a button that users can press to install Google Play services.
		 */
		public static final int common_google_play_services_install_button = 0x7f07000c;

		/**
		 * Default text for a phone displayed when Google Play Services are not installed.
		 */
		public static final int common_google_play_services_install_text_phone = 0x7f07000a;

		/**
		 * Default text for a tablet displayed when Google Play Services are not installed.
		 */
		public static final int common_google_play_services_install_text_tablet = 0x7f07000b;

		/**
		 * Title text displayed when Google Play services is not installed.
		 */
		public static final int common_google_play_services_install_title = 0x7f070009;

	
		/**
		 * Long message to indicate that the signed in (current) account is not valid.
		 */
		public static final int common_google_play_services_invalid_account_text = 0x7f070018;

		/**
		 * Title for dialogs indicating that there is a problem with the signed in account.
		 */
		public static final int common_google_play_services_invalid_account_title = 0x7f070017;

		
		public static final int common_google_play_services_network_error_text = 0x7f070016;

		/**
		 * Title for dialog indicating a general network error.
		 */
		public static final int common_google_play_services_network_error_title = 0x7f070015;

		/**
		 * Default error message displayed in an unknown situation.
		 */
		public static final int common_google_play_services_unknown_issue = 0x7f070027;

		/**
		 * Error message for text displayed when the Google Play services version on the device is out
		 * of date.
		 */
		public static final int common_google_play_services_unsupported_text = 0x7f07001a;

		/**
		 * Title for text displayed when the Google Play services version on the device is out of date.
		 */
		public static final int common_google_play_services_unsupported_title = 0x7f070019;

		/**
		 * Button text for a button that users can press to update Google Play services.
		 */
		public static final int common_google_play_services_update_button = 0x7f07001b;

		/**
		 * Long message for text displayed when the Google Play services version on the device is out
		 * of date.
		 */
		public static final int common_google_play_services_update_text = 0x7f070011;

		/**
		 * Title for text displayed when Google Play services version on the device is out of date.
		 */
		public static final int common_google_play_services_update_title = 0x7f070010;

		/**
		 * Text display on a button that allows users to sign in to their Google account using the
		 * {@link SignInButton sign-in button}.
		 */
		public static final int common_signin_button_text = 0x7f070022;

		/**
		 * Text display on a button that allows users to sign in to their Google account using the
		 * {@link SignInButton sign-in button} when the user has been signed in before.
		 */
		public static final int common_signin_button_text_long = 0x7f070023;

	}
	public static final class styleable
	{
		/**
		 * Attributes that can be used with a AdsAttrs.
		 *       {@link com.bravatro.gameframework.R.attr#adSize com.bravatro.gameframework:adSize}
		 *       <br>{@link com.bravatro.gameframework.R.attr#adUnitId com.bravatro.gameframework:adUnitId}
		 */
		public static final int[] AdsAttrs = new int []
		{ 0x7f010000, 0x7f010001, 0x7f010002 };

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#adSize}
		 * attribute's value can be found in the {@link #AdsAttrs} array.
		 */
		public static final int AdsAttrs_adSize = 0;

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#adUnitId}
		 * attribute's value can be found in the {@link #AdsAttrs} array.
		 */
		public static final int AdsAttrs_adUnitId = 2;

		/**
		 * Attributes that can be used with a MapAttrs.
		 *       {@link com.bravatro.gameframework.R.attr#cameraBearing com.bravatro.gameframework:cameraBearing}
		 *       <br>{@link com.bravatro.gameframework.R.attr#cameraTargetLat com.bravatro.gameframework:cameraTargetLat}
		 *       <br>{@link com.bravatro.gameframework.R.attr#cameraTargetLng com.bravatro.gameframework:cameraTargetLng}
		 *       <br>{@link com.bravatro.gameframework.R.attr#cameraTilt com.bravatro.gameframework:cameraTilt}
		 *       <br>{@link com.bravatro.gameframework.R.attr#cameraZoom com.bravatro.gameframework:cameraZoom}
		 *       <br>{@link com.bravatro.gameframework.R.attr#mapType com.bravatro.gameframework:mapType}
		 *       <br>{@link com.bravatro.gameframework.R.attr#uiCompass com.bravatro.gameframework:uiCompass}
		 *       <br>{@link com.bravatro.gameframework.R.attr#uiRotateGestures com.bravatro.gameframework:uiRotateGestures}
		 *       <br>{@link com.bravatro.gameframework.R.attr#uiScrollGestures com.bravatro.gameframework:uiScrollGestures}
		 *       <br>{@link com.bravatro.gameframework.R.attr#uiTiltGestures com.bravatro.gameframework:uiTiltGestures}
		 *       <br>{@link com.bravatro.gameframework.R.attr#uiZoomControls com.bravatro.gameframework:uiZoomControls}
		 *       <br>{@link com.bravatro.gameframework.R.attr#uiZoomGestures com.bravatro.gameframework:uiZoomGestures}
		 *       <br>{@link com.bravatro.gameframework.R.attr#useViewLifecycle com.bravatro.gameframework:useViewLifecycle}
		 *       <br>{@link com.bravatro.gameframework.R.attr#zOrderOnTop com.bravatro.gameframework:zOrderOnTop}
		 */
		public static final int[] MapAttrs =
		{ 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
				0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
				0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019};

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#cameraBearing}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_cameraBearing = 1;

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#cameraTargetLat}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_cameraTargetLat = 2;

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#cameraTargetLng}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_cameraTargetLng = 3;

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#cameraTilt}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_cameraTilt = 4;

		

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#cameraZoom}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_cameraZoom = 5;

	
		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#mapType}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_mapType = 0;

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#uiCompass}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiCompass = 7;

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#uiRotateGestures}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiRotateGestures = 8;

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#uiScrollGestures}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiScrollGestures = 9;

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#uiTiltGestures}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiTiltGestures = 10;

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#uiZoomControls}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiZoomControls = 11;

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#uiZoomGestures}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiZoomGestures = 12;

	

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#useViewLifecycle}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_useViewLifecycle = 13;

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.bravatro.gameframework.R.attr#zOrderOnTop}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_zOrderOnTop = 14;

	}
}
