/*
 * Holds a profile's id, name, avatar address and creation Date, plus a list of MobileApp items and
 * a list of SmsRecord items. getNotifications runs restoreDates before returning, so each
 * MobileApp it hands out has snoozeUntil rebuilt from its stored millis. getHiddenNotifications
 * returns its list unchanged.
 */
package com.briretor.me.model.dao;

import com.briretor.me.model.sms.SmsRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Briretor {

	private String id;
	private String name;
	private String avatarUrl;
	private Date createdAt;
	/**
	 * Typed lists, so Gson builds MobileApp and SmsRecord elements that restoreDates and
	 * HiddenNotificationManager.replaceAll can cast.
	 */
	private List<MobileApp> notifications = new ArrayList<MobileApp>();
	private List<SmsRecord> hiddenNotifications = new ArrayList<SmsRecord>();

	private boolean enabled;

	public Briretor() {
	}

	public Briretor(String id, String name, String avatarUrl, Date createdAt) {
		this.id = id;
		this.name = name;
		this.avatarUrl = avatarUrl;
		this.createdAt = createdAt;
	}

	/**
	 * Rebuilds snoozeUntil from snoozeUntilMillis for every item that has it.
	 */
	private void restoreDates() {
		// Index loop with casts: an item whose millis is 60000 gets snoozeUntil = new Date(60000).
		// Items with null millis keep whatever snoozeUntil they already had.
		for (int counter = 0; counter < notifications.size(); counter++) {
			if (((MobileApp) notifications.get(counter)).getSnoozeUntilMillis() != null) {
				((MobileApp) notifications.get(counter))
						.setSnoozeUntil(
								new Date(((MobileApp) notifications
										.get(counter)).getSnoozeUntilMillis()));
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	/**
	 * Returns the raw field itself, so a caller that adds or removes entries changes this object's
	 * list directly.
	 */
	public List getNotifications() {
		restoreDates();
		return notifications;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public List getHiddenNotifications() {
		return hiddenNotifications;
	}

	@Override
	public String toString() {

		// Builds four labelled lines; createdAt prints through Date.toString, and any null field
		// prints as "null".
		StringBuilder build = new StringBuilder();
		build.append(" Name : ").append(this.getName()).append("\n")
				.append(" Id : ").append(this.getId()).append("\n")
				.append(" Created Id : ").append(this.createdAt).append("\n")
				.append(" Avatar Url : ").append(this.avatarUrl);

		return build.toString();
	}

}
