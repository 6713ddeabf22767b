/*
 * Plain holder for the user centre's fields, with setters and getters but no validation or
 * defaults beyond Java's own: the int counts and statuses start at 0 and the strings at null until
 * they are set. PandaCenterView reads the nickname, user id, mobile and both counts through the
 * getters.
 */
package cn.galsavo.core.common.bean;

/**
 * The user centre's data, as PandaSDK fills it from user_center_info.
 */
public class UserCenterBean {

	/**
	 * Shown as 竹子 in the user centre.
	 */
	private int coin_count;
	private String id_card_no;
	private int login_type;
	private String user_id;
	private String nick_name;
	private String mobile;
	private int ver_status;
	private String real_name;
	/**
	 * Shown as 代金券 in the user centre.
	 */
	private int coupon_count;
	private String channel_no;

	public int getCoin_count() {
		return coin_count;
	}

	public void setCoin_count(int coin_count) {
		this.coin_count = coin_count;
	}

	public void setId_card_no(String id_card_no) {
		this.id_card_no = id_card_no;
	}

	public void setLogin_type(int login_type) {
		this.login_type = login_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVer_status(int ver_status) {
		this.ver_status = ver_status;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public int getCoupon_count() {
		return coupon_count;
	}

	public void setCoupon_count(int coupon_count) {
		this.coupon_count = coupon_count;
	}

	public String getChannel_no() {
		return channel_no;
	}

	public void setChannel_no(String channel_no) {
		this.channel_no = channel_no;
	}
}
