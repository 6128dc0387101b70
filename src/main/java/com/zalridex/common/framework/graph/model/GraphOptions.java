/*
 * Holds a small set of feature switches for the graph flow: how invite codes are launched, how
 * referral codes are displayed, which camera mode is used and whether the user may change
 * interests. Every setting is a plain field with a getter and setter, and nothing is checked on
 * the way in. The string fields start as null and accept any value, so the constants below are
 * only the values the class itself names.
 */
package com.zalridex.common.framework.graph.model;

import java.io.Serializable;

public class GraphOptions implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Referral and invite modes both use the literal "SETTINGS", so a stored value alone does not
	 * tell which group it came from.
	 */
	public static final String REFERRAL_CODE_DISPLAY_MODE_SETTINGS = "SETTINGS";
	public static final String REFERRAL_CODE_DISPLAY_MODE_ALL = "ALL";
	public static final String REFERRAL_CODE_DISPLAY_MODE_NONE = "NONE";
	
	public static final String CAMERA_MODE_DEFAULT = "CAMERA_MODE_DEFAULT";
	public static final String CAMERA_MODE_CUSTOM = "CAMERA_MODE_CUSTOM";
	
	public static final String INVITE_CODE_LAUNCH_MODE_SETTINGS = "SETTINGS";
	public static final String INVITE_CODE_LAUNCH_MODE_FORCE_SHOW = "FORCE_SHOW";
	
	//Invite related config
	private String inviteCodeLaunchMode;
	private String referralCodeDisplayMode;

	//Camera related config
	private String cameraMode;

	private boolean allowUserInterestChange;

	public String getCameraMode() {
		return cameraMode;
	}

	public void setCameraMode(String cameraMode) {
		this.cameraMode = cameraMode;
	}

	public String getInviteCodeLaunchMode() {
		return inviteCodeLaunchMode;
	}
	
	public void setInviteCodeLaunchMode(String inviteCodeLaunchMode) {
		this.inviteCodeLaunchMode = inviteCodeLaunchMode;
	}
	
	public String getReferralCodeDisplayMode() {
		return referralCodeDisplayMode;
	}
	
	public void setReferralCodeDisplayMode(String referralCodeDisplayMode) {
		this.referralCodeDisplayMode = referralCodeDisplayMode;
	}

	public boolean getUserInterestChangeAllowed() {
		return allowUserInterestChange;
	}

	public void setAllowUserInterestChange(boolean allowUserInterestChange) {
		this.allowUserInterestChange = allowUserInterestChange;
	}
}
